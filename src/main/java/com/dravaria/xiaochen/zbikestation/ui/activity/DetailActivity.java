/*
 * Acts as a menu screen: four rows in the layout share this activity as their click listener, and
 * onClick starts a record screen chosen by the id of the clicked row. The title bar shows the
 * details title and closes the screen through the common back listener.
 */
package com.dravaria.xiaochen.zbikestation.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.dravaria.xiaochen.zbikestation.R;
import com.dravaria.xiaochen.zbikestation.utils.UiUtils;

public class DetailActivity extends AppCompatActivity implements View.OnClickListener{

    private ImageButton backButton;
    private TextView titleText;
    private LinearLayout rechargeRecordLayout;
    private LinearLayout refundRecordLayout;
    private LinearLayout payInfoLayout;
    private LinearLayout stopCarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.titlebg));
        initViews();
    }

    /**
     * The title bar is set up first, then each row is found and given this activity as its
     * OnClickListener.
     */
    private void initViews() {
        // 初始化标题栏
        initTitleBar();
        rechargeRecordLayout = (LinearLayout) this.findViewById(R.id.recharge_record);
        rechargeRecordLayout.setOnClickListener(this);
        refundRecordLayout = (LinearLayout) this.findViewById(R.id.refund_record);
        refundRecordLayout.setOnClickListener(this);
        payInfoLayout = (LinearLayout) this.findViewById(R.id.pay_info_record);
        payInfoLayout.setOnClickListener(this);
        stopCarLayout = (LinearLayout) this.findViewById(R.id.stop_car_record);
        stopCarLayout.setOnClickListener(this);
    }

    private void initTitleBar() {
        backButton = (ImageButton) this.findViewById(R.id.head_back_btn);
        titleText = (TextView) this.findViewById(R.id.head_title_guide_text);
        backButton.setOnClickListener(UiUtils.createBackListener(this));
        titleText.setText("明细");
    }

    /**
     * Each case creates a new explicit Intent and starts the target without finishing this screen,
     * so back returns here. An id without a case, such as stop_car_record, reaches default and
     * starts nothing.
     */
    @Override
    public void onClick(View v) {
        // Case labels must be compile-time constants, which R ids are in an application module.
        switch (v.getId()){
            case R.id.recharge_record:
                // 充值记录
                Intent intent1 = new Intent();
                intent1.setClass(DetailActivity.this, RechargeRecordActivity.class);
                startActivity(intent1);
                break;
            case R.id.refund_record:
                // 退款记录
                Intent intent2 = new Intent();
                intent2.setClass(DetailActivity.this,RefundRecordActivity.class);
                startActivity(intent2);
                break;
            // The pay_info_record row leads to RouteActivity.
            case R.id.pay_info_record:
                // 路线
                Intent intent3 = new Intent();
                intent3.setClass(DetailActivity.this, RouteActivity.class);
                startActivity(intent3);
                break;
            default:
                break;
        }
    }
}
