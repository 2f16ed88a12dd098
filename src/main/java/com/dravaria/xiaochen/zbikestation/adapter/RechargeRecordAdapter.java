/*
 * Feeds a ListView with recharge records, one row per ChargeRecordInfo kept in the adapter's own
 * list. Callers replace the list with setData, add records with unseen trade ids with appendData,
 * or empty it with clearData, and each call ends with notifyDataSetChanged so the list redraws.
 * getView reuses rows through a ViewHolder stored as the view tag and fills in amount, paid time,
 * trade id, a fixed success status and the payment channel label.
 */
package com.dravaria.xiaochen.zbikestation.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravaria.xiaochen.zbikestation.R;
import com.dravaria.xiaochen.zbikestation.entity.ChargeRecordInfo;

import java.util.ArrayList;
import java.util.List;

public class RechargeRecordAdapter extends BaseAdapter{

    /**
     * setData and appendData add entries into this separate ArrayList, so later changes to the
     * caller's list do not alter the rows.
     */
    private List<ChargeRecordInfo> records = new ArrayList<ChargeRecordInfo>();
    private Activity activity;
    public RechargeRecordAdapter(Activity activity){
        this.activity = activity;
    }

    @Override
    public int getCount() {
        Log.d("MyAdapterExchange",String.valueOf(records.size()));
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id can point to a different record after setData
        // or appendData.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ChargeRecordInfo rechargeRecord = records.get(position);
        ViewHolder holder;

        if (view == null){
            holder = new ViewHolder();
            // Inflation and the findViewById lookups run only for new rows; recycled views take
            // their holder from the tag.
            view = activity.getLayoutInflater().inflate(R.layout.uct_history_adapter,null);
            holder.money = (TextView) view.findViewById(R.id.refund_money);
            holder.time = (TextView) view.findViewById(R.id.refund_number);
            holder.tradeNo = (TextView) view.findViewById(R.id.text_trade_no);
            holder.status = (TextView) view.findViewById(R.id.refund_status);
            holder.way = (TextView) view.findViewById(R.id.text_trade_way);
        }
        else {
            // Every view this method returns gets its holder set as the tag before returning, so a
            // recycled view always carries one.
            holder = (ViewHolder) view.getTag();
        }

        holder.money.setText("" + rechargeRecord.getChargeAmount() + "元");
        holder.time.setText(rechargeRecord.getPaidTime());
        holder.tradeNo.setText(rechargeRecord.getTradeId());
        holder.status.setText("充值成功");
        // Only the channel codes "alipay" and "wx" get a label, and getChargeChannel must not
        // return null here.
        if (rechargeRecord.getChargeChannel().equals("alipay"))
            holder.way.setText("支付宝");
        else if (rechargeRecord.getChargeChannel().equals("wx")){
            holder.way.setText("微信");
        }

        view.setTag(holder);
        return view;
    }

    public void setData(List<ChargeRecordInfo> rechargeRecords) {
        records.clear();
        records.addAll(rechargeRecords);
        notifyDataSetChanged();
    }

    public void appendData(List<ChargeRecordInfo> rechargeRecords) {
        boolean append;
        int startIndex;
        // Each incoming record is compared by trade id with the current list, which also holds
        // records added earlier in this loop, so repeats inside one batch are kept once; existing
        // A, B and incoming B, C, C leave A, B, C.
        for (startIndex = 0; startIndex < rechargeRecords.size(); startIndex++) {
            append = true;
            for (int j = 0; j < records.size(); j++) {
                if (records.get(j).getTradeId().equals(rechargeRecords.get(startIndex).getTradeId())) {
                    append = false;
                    break;
                }
            }
            if (append) {
                records.add(rechargeRecords.get(startIndex));
            }
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        records.clear();
        notifyDataSetChanged();
    }

    static class ViewHolder{
        TextView money;
        TextView time;
        TextView tradeNo;
        TextView status;
        TextView way;
    }
}
