/*
 * Feeds the same four pages of IDs to the recharge, refund and ride-history adapters through
 * appendData. It then reads each list back in order and checks that all three hold IDs 1 to 10
 * exactly once. Charges and rides are keyed by tradeId, refunds by refundId.
 */
package com.dravaria.xiaochen.zbikestation.adapter;

import com.dravaria.xiaochen.zbikestation.entity.ChargeRecordInfo;
import com.dravaria.xiaochen.zbikestation.entity.RefundRecordInfo;
import com.dravaria.xiaochen.zbikestation.entity.RentHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The records lists' rule for "more" pages: each row of a page is checked once, rows already listed
 * are left out and none is lost, whether the repeats lead the page (it moved down by new records),
 * sit between new rows, or make up the whole page.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordAdaptersTest {

    /**
     * Page 1 adds 1 to 5. Page 2 starts with the repeats 4 and 5, then adds 6, 7 and 8. Page 3 has
     * repeats 6 and 7 between the new 9 and 10. Page 4 repeats only 9 and 10, so it adds nothing.
     */
    private static final String[][] PAGES = {{"1", "2", "3", "4", "5"}, {"4", "5", "6", "7", "8"}, {"6", "9", "7", "10"}, {"9", "10"}};
    /**
     * Each ID is followed by a space, matching the builders below.
     */
    private static final String LISTED = "1 2 3 4 5 6 7 8 9 10 ";

    @Test
    public void appendDataAddsEachNewRowOnce() {
        // The adapters are built with null and never inflate views here, because only appendData,
        // getCount and getItem are used.
        RechargeRecordAdapter charges = new RechargeRecordAdapter(null);
        RefundRecordAdapter refunds = new RefundRecordAdapter(null);
        RentHistoryAdapter rides = new RentHistoryAdapter(null);
        for (String[] page : PAGES) {
            List<ChargeRecordInfo> chargePage = new ArrayList<>();
            List<RefundRecordInfo> refundPage = new ArrayList<>();
            List<RentHistory> ridePage = new ArrayList<>();
            for (String id : page) {
                chargePage.add(new ChargeRecordInfo());
                chargePage.get(chargePage.size() - 1).setTradeId(id);
                refundPage.add(new RefundRecordInfo());
                refundPage.get(refundPage.size() - 1).setRefundId(id);
                ridePage.add(new RentHistory());
                ridePage.get(ridePage.size() - 1).setTradeId(id);
            }
            charges.appendData(chargePage);
            refunds.appendData(refundPage);
            rides.appendData(ridePage);
        }
        StringBuilder chargeIds = new StringBuilder(), refundIds = new StringBuilder(), rideIds = new StringBuilder();
        // getItem returns Object, so each row is cast to the adapter's record type to read its ID.
        for (int i = 0; i < charges.getCount(); i++) {
            chargeIds.append(((ChargeRecordInfo) charges.getItem(i)).getTradeId()).append(' ');
        }
        for (int i = 0; i < refunds.getCount(); i++) {
            refundIds.append(((RefundRecordInfo) refunds.getItem(i)).getRefundId()).append(' ');
        }
        for (int i = 0; i < rides.getCount(); i++) {
            rideIds.append(((RentHistory) rides.getItem(i)).getTradeId()).append(' ');
        }
        assertEquals(LISTED, chargeIds.toString());
        assertEquals(LISTED, refundIds.toString());
        assertEquals(LISTED, rideIds.toString());
    }
}
