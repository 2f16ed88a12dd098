/*
 * Shows refund records in a ListView, binding each RefundRecordInfo to a row with refund id,
 * summed amount, creation time, status and type. setData replaces the records, appendData adds
 * only refund ids not yet present, clearData empties them, and all three call
 * notifyDataSetChanged. Rows are reused through a ViewHolder kept in the view tag, and the static
 * formatTimestamp turns a seconds string into a date-time text.
 */
package com.dravaria.xiaochen.zbikestation.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravaria.xiaochen.zbikestation.R;
import com.dravaria.xiaochen.zbikestation.entity.RefundRecordInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RefundRecordAdapter extends BaseAdapter {

    private List<RefundRecordInfo> records = new ArrayList<RefundRecordInfo>();
    private Activity activity;
    public RefundRecordAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RefundRecordInfo refundRecordInfo = records.get(i);
        ViewHolder holder;

        if (view == null){
            holder = new ViewHolder();
            view = activity.getLayoutInflater().inflate(R.layout.refund_record_item,null);
            holder.number = (TextView) view.findViewById(R.id.refund_number);
            holder.money = (TextView) view.findViewById(R.id.refund_money);
            holder.status = (TextView) view.findViewById(R.id.refund_status);
            holder.time = (TextView) view.findViewById(R.id.refund_time);
            holder.type = (TextView) view.findViewById(R.id.refund_type);

        }
        else {
            holder = (ViewHolder) view.getTag();
        }
        // Type "0" gets the balance label; every other value, known or not, falls to the deposit
        // label.
        if (refundRecordInfo.getRefundType().equals("0"))
            holder.type.setText("退余额");
        else
            holder.type.setText("退保证金");
        // The first ten characters of the creation value are read as whole seconds, so
        // "1500000000123" becomes "1500000000"; a value shorter than ten characters makes
        // substring throw.
        holder.time.setText(formatTimestamp(refundRecordInfo.getRefundCreate().substring(0,10),"yyyy-MM-dd HH:mm:ss"));
        // Status "1" and "2" have their own labels; any other code falls through to the
        // cancelled-application label.
        if (refundRecordInfo.getRefundStatus().equals("1"))
            holder.status.setText("退款中");
        else if (refundRecordInfo.getRefundStatus().equals("2"))
            holder.status.setText("退款完成");
        else
            holder.status.setText("撤销申请");
        // The parentheses make the two refunded parts add up before the string concatenation; with
        // numeric 5 and 20 the row shows 25元, not 520元.
        holder.money.setText(""+(refundRecordInfo.getRefundBalance() + refundRecordInfo.getRefundDeposit()) + "元");
        holder.number.setText(refundRecordInfo.getRefundId());
        view.setTag(holder);
        return view;
    }

    class ViewHolder{
        TextView number;
        TextView money;
        TextView time;
        TextView status;
        TextView type;
    }

    public void setData(List<RefundRecordInfo> RefundRecords) {
        records.clear();
        records.addAll(RefundRecords);
        notifyDataSetChanged();
    }
    /**
     * Returns an empty string for null, empty or the literal text "null"; otherwise appends "000"
     * to turn seconds into milliseconds, so "1500000000" becomes 1500000000000, and formats that
     * in the device's default time zone. Input with non-digits makes Long.valueOf throw
     * NumberFormatException, and a null or empty pattern falls back to the full date-time pattern.
     */
    public static String formatTimestamp(String timestamp, String pattern) {
        String formattedTime = "";
        if (timestamp != null && !timestamp.isEmpty() && !timestamp.equals("null")) {
            if (pattern == null || pattern.isEmpty()) {
                pattern = "yyyy-MM-dd HH:mm:ss";
            }
            SimpleDateFormat simpleDate = new SimpleDateFormat(pattern);
            long timeStamp = Long.valueOf( timestamp + "000");
            Date date = new Date(timeStamp);
            formattedTime = simpleDate.format(date);
        }
        return formattedTime;
    }

    public void appendData(List<RefundRecordInfo> RefundRecords) {
        boolean append;
        int startIndex;
        // Matching is by refund id against the current list, which includes records added earlier
        // in this loop, so repeats inside one batch are kept once.
        for (startIndex = 0; startIndex < RefundRecords.size(); startIndex++) {
            append = true;
            for (int j = 0; j < records.size(); j++) {
                if (records.get(j).getRefundId().equals(RefundRecords.get(startIndex).getRefundId())) {
                    append = false;
                    break;
                }
            }
            if (append) {
                records.add(RefundRecords.get(startIndex));
            }
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        records.clear();
        notifyDataSetChanged();
    }
}
