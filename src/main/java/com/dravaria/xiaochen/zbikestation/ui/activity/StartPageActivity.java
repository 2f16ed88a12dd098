/*
 * Splash screen that opens MainActivity after a three-second countdown, or at once when the skip
 * button is tapped. When a launcher start lands in a task it does not root, it closes itself
 * instead.
 */
package com.dravaria.xiaochen.zbikestation.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.dravaria.xiaochen.zbikestation.R;

public class StartPageActivity extends AppCompatActivity{
    private Button skipButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_page);
        initViews();
        // A launcher tap on an already running task must not open a second start page.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
            }
        }
    }

    private void initViews() {
        skipButton  = (Button) findViewById(R.id.bt_time);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancelling first stops onFinish from starting MainActivity a second time.
                if (skipTimer!=null) {
                    skipTimer.cancel();
                }
                startActivity(new Intent(StartPageActivity.this, MainActivity.class));
                finish();
            }
        });

    }


    @Override
    protected void onStart() {
        // skipTimer is a field initializer, so it already exists here. Starting it here and
        // cancelling it in onStop restarts the full countdown each time the screen returns.
        skipTimer.start();
        super.onStart();
    }

    @Override
    protected void onStop() {
        skipTimer.cancel();
        super.onStop();
    }

    private CountDownTimer skipTimer = new CountDownTimer(3000, 1000) {

        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left by integer division; for example, 2500 ms shows 2.
            skipButton.setText("跳过\t" + millisUntilFinished / 1000);
        }

        public void onFinish() {
            skipButton.setText("跳过\t" + 0);
            startActivity(new Intent(StartPageActivity.this, MainActivity.class));
            finish();
        }
    };
}
