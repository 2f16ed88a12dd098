/*
 * Binds a list of ConsumeRecordData to RecyclerView rows. onCreateViewHolder inflates a row and
 * caches its three TextViews in a ViewHolder, and onBindViewHolder fills those views from the
 * record at the given position. The adapter keeps the caller's own list rather than a copy, so a
 * caller that changes that list must notify the adapter.
 */
package com.dravaria.xiaochen.zbikestation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravaria.xiaochen.zbikestation.R;
import com.dravaria.xiaochen.zbikestation.entity.ConsumeRecordData;

import java.util.List;

/**
 * 消费记录列表的适配器：每行显示消费类型、时间和金额。It shows the list it is given, in order.
 */
public class ConsumeRecordAdapter extends RecyclerView.Adapter<ConsumeRecordAdapter.ViewHolder> {

    private List<ConsumeRecordData> records;
    private LayoutInflater inflater;

    public ConsumeRecordAdapter(List<ConsumeRecordData> records, Context context) {
        this.records = records;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so that the row's layout params are built for it.
        return new ViewHolder(inflater.inflate(R.layout.item_consume_record, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position runs from 0 to getItemCount()-1. Each string is set as given, so a null field
        // leaves its TextView empty.
        ConsumeRecordData record = records.get(position);
        holder.type.setText(record.getType());
        holder.time.setText(record.getTime());
        holder.amount.setText(record.getAmount());
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView type;
        TextView time;
        TextView amount;

        ViewHolder(View itemView) {
            super(itemView);
            type = (TextView) itemView.findViewById(R.id.consume_type);
            time = (TextView) itemView.findViewById(R.id.consume_time);
            amount = (TextView) itemView.findViewById(R.id.consume_amount);
        }
    }
}
