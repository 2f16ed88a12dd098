/*
 * Tests for the three record screens, which share the list id lv_renthistory, a footer whose title
 * tells the paging state, and a list driven by synthetic drags. addRecords puts records into the
 * server account, and the screens fetch them over HTTP. The helpers poll the adapter's wrapped
 * count, the footer text or a shown TextView until the expected state appears. Rows are newest
 * first: with seven records the first row is C7, and a refresh after adding C8 reloads page one
 * starting at C8.
 */
package com.dravaria.xiaochen.zbikestation.ui.activity;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dravaria.xiaochen.zbikestation.AppTestBase;
import com.dravaria.xiaochen.zbikestation.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The wallet's records (明细): top-ups, refunds and rides, 5 a page, more on scrolling to the end,
 * pull to refresh, the empty view; and a "more" page that failed (an error code, no network) is asked
 * for again, the rows listed staying.
 */
public class RecordListsTest extends AppTestBase {

    @Test
    public void recordsPageOnScrollRefreshOnPullAndShowEmpty() throws Exception {
        // Seven records make one page of five plus two, so the footer first offers more and says
        // full after one more page.
        BackendServer.Account account = logIn("13800138011", "secret1");
        for (int i = 1; i <= 7; i++) {
            addRecords(account, i);
        }
        // The detail screen stays open behind each record screen, so its buttons are clicked again
        // below.
        click(launch(UserMoneyActivity.class), R.id.relat_detail);   // the wallet's 明细
        DetailActivity detail = next(DetailActivity.class);
        click(detail, R.id.recharge_record);
        RechargeRecordActivity charges = next(RechargeRecordActivity.class);
        ListView list = waitForRows(charges, 5);
        // Child 0 is the list's header, so child 1 is the first record row.
        assertEquals("C7", text(list.getChildAt(1), R.id.text_trade_no));
        assertEquals(charges.getString(R.string.flsit_more), footer(list));
        addRecords(account, 8);
        // A downward drag of 800 pixels from the top refreshes, reloading page one: still five
        // rows, now starting at C8.
        pull(list, 800);
        waitFor(shown(list, "C8"));
        assertTrue(rowsAre(list, 5).call());
        assertEquals("C8", text(list.getChildAt(1), R.id.text_trade_no));
        // An upward drag of 3000 pixels reaches the end and asks for page two; 8 records give 5 +
        // 3 rows and the footer says no more.
        pull(list, -3000);
        waitFor(rowsAre(list, 8));
        assertEquals(charges.getString(R.string.flsit_more_full), footer(list));

        // With the refunds cleared the server answers an empty list, and the screen must show its
        // empty text.
        account.refunds.clear();
        click(detail, R.id.refund_record);
        RefundRecordActivity refunds = next(RefundRecordActivity.class);
        waitFor(shown(refunds.getWindow().getDecorView(), "暂无记录"));

        click(detail, R.id.pay_info_record);
        RouteActivity rides = next(RouteActivity.class);
        list = waitForRows(rides, 5);
        // The ride row shows the bike number taken from the lock code; record 8's code
        // 1234567800008 is shown as 01-00008.
        assertEquals("车牌号：01-00008", text(list.getChildAt(1), R.id.trade_bikenum));
        pull(list, -3000);
        waitFor(rowsAre(list, 8));
    }

    @Test
    public void failedMorePageIsAskedForAgain() throws Exception {
        // Six records: page one holds five, page two only the sixth.
        BackendServer.Account account = logIn("13800138012", "secret1");
        String userId = account.userId;
        for (int i = 1; i <= 6; i++) {
            addRecords(account, i);
        }
        for (Class<? extends Activity> screen : Arrays.asList(RechargeRecordActivity.class,
                RefundRecordActivity.class, RouteActivity.class)) {
            Activity activity = launch(screen);
            ListView list = waitForRows(activity, 5);
            // The server knows no such user for a while, so it answers page 1 with an error code.
            account.userId = "0";
            // The drag to the end asks for page two while the user id is unknown; the server's
            // error code must set the error footer.
            pull(list, -3000);
            waitFor(footerIs(list, activity.getString(R.string.flsit_more_error)));
            account.userId = userId;
            // Then the network is down: the rows stay listed and the footer's spinner stops.
            System.setProperty("http.proxyPort", "1");
            pull(list, -3000);
            waitFor(footerIs(list, activity.getString(R.string.flsit_more_error)));
            // Setting the proxy port back to the server's port lets requests reach it again.
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
            // The failed loads leave the five listed rows in place and the list still shown.
            assertTrue(rowsAre(list, 5).call() && list.isShown());
            assertEquals(View.GONE, footerView(list).findViewById(R.id.pb_lvfooter_loading).getVisibility());
            // The third drag asks for page two again, now successfully: six rows and the full
            // footer.
            pull(list, -3000);
            waitFor(rowsAre(list, 6));
            // The screen's class name is the assertion message, so a failure tells which of the
            // three screens broke.
            assertEquals(screen.getName(), activity.getString(R.string.flsit_more_full), footer(list));
        }
    }

    /** One top-up, one refund and one ride, numbered n (newer for a higher n), as the server keeps them. */
    private static void addRecords(BackendServer.Account account, int n) {
        Map<String, Object> charge = new LinkedHashMap<>();
        // Every id ends in n, so rows can be told apart, e.g. C3, F3 and R3 for n = 3.
        charge.put("tradeId", "C" + n);
        charge.put("paidTime", "2024-05-0" + n + " 10:00:00");
        charge.put("chargeAmount", 5.0);
        charge.put("chargeChannel", "alipay");
        account.charges.add(charge);
        Map<String, Object> refund = new LinkedHashMap<>();
        refund.put("refundId", "F" + n);
        refund.put("refundType", "1");
        refund.put("refundStatus", "3");
        refund.put("refundDeposit", 100.0);
        refund.put("refundCreate", "171450000" + n + "000");
        account.refunds.add(refund);
        Map<String, Object> ride = new LinkedHashMap<>();
        ride.put("tradeId", "R" + n);
        // The lock code is "12345678", "0000" and n; for n = 8 it reads 1234567800008.
        ride.put("lockCode", "12345678" + "0000" + n);
        ride.put("tradeStatus", 3);
        // Rides start an hour apart (3600000 ms per n) and end ten minutes (600000 ms) after they
        // start, so a higher n is newer.
        ride.put("rentTime", 1714500000000L + n * 3600000L);
        ride.put("backTime", 1714500000000L + n * 3600000L + 600000L);
        ride.put("tradeSum", 1.0);
        account.rides.add(ride);
    }

    /**
     * A finger on the list dragged by dy pixels (down to pull, up to scroll towards the end), held
     * still, then lifted.
     */
    private static void pull(ListView list, int dy) {
        long down = SystemClock.uptimeMillis();
        // A pull starts 10 pixels below the top and a scroll 10 pixels above the bottom, so the
        // finger starts inside the list.
        float x = list.getWidth() / 2f, y = dy > 0 ? 10 : list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves 10 ms apart spread the drag evenly; dy = 800 moves 40 pixels per step.
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 20f, 0));
        }
        // A last move at 500 ms in the same spot holds the finger still, so the lift carries no
        // fling speed.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 500, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 500, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Idling runs the refresh or page load that the gesture posted.
        ShadowLooper.idleMainLooper();
    }

    private ListView waitForRows(Activity activity, int rows) throws Exception {
        ListView list = (ListView) activity.findViewById(R.id.lv_renthistory);
        waitFor(rowsAre(list, rows));
        assertTrue(list.isShown());
        return list;
    }

    private static Callable<Boolean> rowsAre(final ListView list, final int rows) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list wraps its rows in a HeaderViewListAdapter; the wrapped adapter counts
                // records only, without header or footer.
                return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == rows;
            }
        };
    }

    private static Callable<Boolean> footerIs(final ListView list, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(footer(list));
            }
        };
    }

    private static String footer(ListView list) {
        return text(footerView(list), R.id.tv_lvfooter_title);
    }

    private static View footerView(ListView list) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // The footer is the last item of the wrapping adapter; getView there returns the footer
        // view itself, so its current title can be read.
        return adapter.getView(adapter.getCount() - 1, null, list);
    }

    private static Callable<Boolean> shown(final View root, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(root, text);
            }
        };
    }

    private static boolean find(View view, String text) {
        // Only shown TextViews match, so a hidden empty view or a row that is gone does not count.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // Depth-first through every ViewGroup, stopping at the first match.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (find(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
