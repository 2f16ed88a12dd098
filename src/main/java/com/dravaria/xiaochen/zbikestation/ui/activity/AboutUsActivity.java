/*
 * Shows a static about page: the layout is inflated, the status bar takes the title background
 * color, and the shared title bar gets the common back listener and the about-us title.
 */
package com.dravaria.xiaochen.zbikestation.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageButton;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.dravaria.xiaochen.zbikestation.R;
import com.dravaria.xiaochen.zbikestation.utils.UiUtils;

public class AboutUsActivity extends AppCompatActivity{

    private ImageButton backButton;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.titlebg));
        // initViews must run after setContentView, because findViewById searches the inflated
        // layout and returns null before it exists.
        initViews();
    }

    private void initViews() {
        // 初始化标题栏
        backButton = (ImageButton) this.findViewById(R.id.head_back_btn);
        titleText = (TextView) this.findViewById(R.id.head_title_guide_text);
        backButton.setOnClickListener(UiUtils.createBackListener(this));
        titleText.setText("关于我们");
    }
}
