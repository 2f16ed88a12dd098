/*
 * Lists consumption records in a vertical RecyclerView with divider lines between rows. The three
 * records are built in onCreate from fixed values, and ConsumeRecordAdapter shows them in the
 * order they were added. The title bar's back button closes the screen through the common back
 * listener.
 */
package com.dravaria.xiaochen.zbikestation.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.dravaria.xiaochen.zbikestation.R;
import com.dravaria.xiaochen.zbikestation.adapter.ConsumeRecordAdapter;
import com.dravaria.xiaochen.zbikestation.entity.ConsumeRecordData;
import com.dravaria.xiaochen.zbikestation.utils.DividerItemDecoration;
import com.dravaria.xiaochen.zbikestation.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class ConsumeRecordActivity extends AppCompatActivity{

    private RecyclerView recyclerView;
    private ConsumeRecordAdapter adapter;
    private ImageButton backButton;
    private TextView titleText;
    private List<ConsumeRecordData> records;
    private ConsumeRecordData firstRecord;
    private ConsumeRecordData secondRecord;
    private ConsumeRecordData thirdRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consume_record);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.titlebg));
        recyclerView = (RecyclerView) this.findViewById(R.id.recycler_view);
        // The divider decoration is given VERTICAL to match the LinearLayoutManager set below,
        // which lays rows out top to bottom.
        recyclerView.addItemDecoration(new DividerItemDecoration(this,
                LinearLayoutManager.VERTICAL));
        records = new ArrayList<>();
        // Each record takes a label, a time string and an amount string; the order of the add
        // calls is the display order, so this record appears first.
        firstRecord = new ConsumeRecordData("停车","2017/10/01 10:35:15","￥5.00");
        records.add(firstRecord);
        secondRecord = new ConsumeRecordData("购物消费","2017/10/02 12:30:00","￥100.00");
        records.add(secondRecord);
        thirdRecord = new ConsumeRecordData("租车","2017/10/03 15:20:05","￥2.00");
        records.add(thirdRecord);
        adapter = new ConsumeRecordAdapter(records,this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // initViews runs after the list is attached and only wires the back button.
        initViews();
    }

    private void initViews() {
        //初始化控件
        backButton = (ImageButton) this.findViewById(R.id.head_back_btn);
        titleText = (TextView) this.findViewById(R.id.head_title_guide_text);
        backButton.setOnClickListener(UiUtils.createBackListener(this));
    }

}
