/*
 * Shows a fixed confirmation screen after a bike return: it loads the layout, sets the header
 * title to "还车成功！" and makes the header back button close the screen.
 */
package com.dravaria.xiaochen.zbikestation.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dravaria.xiaochen.zbikestation.R;
import com.dravaria.xiaochen.zbikestation.utils.UiUtils;

public class ReturnBikeSuccessActivity extends AppCompatActivity {


    private TextView titleText;
    private ImageButton backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_return_bike_success);

        initViews();



    }

    private void initViews() {

        titleText = (TextView) findViewById(R.id.head_title_guide_text);

        backButton = (ImageButton) findViewById(R.id.head_back_btn);
        // The back button uses the shared back listener from UiUtils, the same one the
        // registration screen uses.
        backButton.setOnClickListener(UiUtils.createBackListener(this));

        titleText.setText("还车成功！");
    }




}
