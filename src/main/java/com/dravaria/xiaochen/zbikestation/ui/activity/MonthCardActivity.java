/*
 * Shows the month card layout under a status bar tinted with the title colour, and has no other
 * behaviour.
 */
package com.dravaria.xiaochen.zbikestation.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.githang.statusbar.StatusBarCompat;
import com.dravaria.xiaochen.zbikestation.R;

public class MonthCardActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_card);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.titlebg));

    }
}
