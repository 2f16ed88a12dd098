/*
 * Uses activity_update_user_info as its content view and adds no behaviour of its own.
 */
package com.dravaria.xiaochen.zbikestation.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dravaria.xiaochen.zbikestation.R;

public class UpdateUserInfoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user_info);
    }
}
