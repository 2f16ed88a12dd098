/*
 * Shows why opening a lock failed: the text passed in the intent extra "cause" is put into the
 * failure layout's single text view.
 */
package com.dravaria.xiaochen.zbikestation.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.dravaria.xiaochen.zbikestation.R;

public class OpenLockDefeatActivity extends AppCompatActivity {

    private TextView causeText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_open_lock_defeat);

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.titlebg));

        // Must follow setContentView, since findViewById searches the layout set there.
        bindViews();

        Intent intent = getIntent();
        // If the extra is absent this is null, and TextView shows empty text for it.
        String cause = intent.getStringExtra("cause");

        causeText.setText(cause);
    }

    /**
     * 绑定控件
     */
    private void bindViews() {

        causeText = (TextView) findViewById(R.id.text_open_lock_defeat);

    }
}
