/*
 * Lists rent history in a ListView: each RentHistory becomes a row with a bike number taken from
 * the lock code, a trade status label, rent and return times, the trade sum and an empty place
 * field. Records arrive through setData, which replaces them, appendData, which adds unseen trade
 * ids, and clear, each followed by notifyDataSetChanged. getView reuses rows through a ViewHolder
 * tagged onto the view when it is first inflated, and times pass through the static
 * formatTimestamp, which reads a seconds string.
 */
package com.dravaria.xiaochen.zbikestation.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravaria.xiaochen.zbikestation.R;
import com.dravaria.xiaochen.zbikestation.entity.RentHistory;
import com.dravaria.xiaochen.zbikestation.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RentHistoryAdapter extends BaseAdapter {

    private List<RentHistory> records = new ArrayList<RentHistory>();
    private Activity activity;
    private SimpleDateFormat dateFormat; //格式化时间

    public RentHistoryAdapter(Activity activity){
        this.activity = activity;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    }

    @Override
    public int getCount() {
        Log.d("MyAdapterExchange", String.valueOf(records.size()));
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RentHistory rentHistory = records.get(i);
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = activity.getLayoutInflater().inflate(R.layout.rent_bike_record_item, null);
            holder.bikeNumber = (TextView) view.findViewById(R.id.trade_bikenum);
            holder.place = (TextView) view.findViewById(R.id.trade_plase);
            holder.status = (TextView) view.findViewById(R.id.trade_status);
            holder.rentTime = (TextView) view.findViewById(R.id.trade_time);
            holder.returnTime = (TextView) view.findViewById(R.id.return_bike);
            holder.money = (TextView) view.findViewById(R.id.consume_money);
            // The holder is tagged only at inflation; recycled views come back still carrying it,
            // so binding need not tag again.
            view.setTag(holder);
        }
        else
            holder = (ViewHolder) view.getTag();
        Logger.d("5586","history:"+rentHistory.getLockCode());
        // Drops the first eight characters of the lock code and prefixes "01-", so "ABCDEFGH0042"
        // shows as 01-0042; a code shorter than eight characters makes substring throw.
        holder.bikeNumber.setText("车牌号：" + "01-"+ rentHistory.getLockCode().substring(8));
        Logger.d("5586","history.getTradeStatus():"+rentHistory.getTradeStatus());
        // Codes 3, 2 and 1 have their own labels; anything else, including 0 or negative values,
        // shows the pending label.
        if (rentHistory.getTradeStatus() == 3)
            holder.status.setText("已完结");
        else if (rentHistory.getTradeStatus() == 2)
            holder.status.setText("临时还车");
        else if (rentHistory.getTradeStatus() == 1)
            holder.status.setText("租车中");
        else {
            holder.status.setText("待处理");
        }
        // Only status 3 shows a return time; every other status shows the not-returned text
        // whatever back time the record holds.
        if (rentHistory.getTradeStatus() == 3) {
            // String.valueOf turns the stored time into text whose first ten characters are read
            // as seconds, so a 13-digit value 1500000000123 keeps 1500000000.
            holder.rentTime.setText(formatTimestamp(String.valueOf(rentHistory.getRentTime()).substring(0,10),"yyyy-MM-dd HH:mm:ss"));
            holder.returnTime.setText(formatTimestamp(String.valueOf(rentHistory.getBackTime()).substring(0,10),"yyyy-MM-dd HH:mm:ss"));
        }
        else {
            holder.rentTime.setText(formatTimestamp(String.valueOf(rentHistory.getRentTime()).substring(0,10),"yyyy-MM-dd HH:mm:ss"));
            holder.returnTime.setText("未还车");
        }
        holder.money.setText("花费：" + rentHistory.getTradeSum() + "元");
        // Set on every bind so a recycled row never keeps text in this field.
        holder.place.setText("");
        return view;
    }

    /**
     * Same rules as RefundRecordAdapter.formatTimestamp: empty result for null, empty or "null"
     * input, otherwise seconds plus "000" as milliseconds, formatted in the default time zone with
     * the given or default pattern.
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

    public void setData(List<RentHistory> rentHistorys) {
        records.clear();
        records.addAll(rentHistorys);
        notifyDataSetChanged();
    }

    public void appendData(List<RentHistory> rentHistorys) {
        boolean append;
        int startIndex;
        // Matching is by trade id against the current list, which grows during the loop, so
        // existing R1 and incoming R1, R2, R2 add R2 only once.
        for (startIndex = 0; startIndex < rentHistorys.size(); startIndex++) {
            append = true;
            for (int j = 0; j < records.size(); j++) {
                if (records.get(j).getTradeId().equals(rentHistorys.get(startIndex).getTradeId())) {
                    append = false;
                    break;
                }
            }
            if (append) {
                records.add(rentHistorys.get(startIndex));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the rows and redraws the list; formatTimestamp and the ViewHolder keep no per-record
     * state to reset.
     */
    public void clear() {
        records.clear();
        notifyDataSetChanged();
    }


    static class ViewHolder {
        TextView bikeNumber;
        TextView place;
        TextView status;
        TextView rentTime;
        TextView returnTime;
        TextView money;
    }


}
