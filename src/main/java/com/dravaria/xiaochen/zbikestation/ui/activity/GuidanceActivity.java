/*
 * Shows a guide web page before the QR scanner and decides when the user may move on to
 * ScanQRCodeActivity. If the "timer_enable" extra is set, a 10-second countdown has to run out
 * before the skip button and the back key lead onward; otherwise skipping is allowed from the
 * first onStart. The countdown starts in onStart and is cancelled in onStop, and skipEnabled is
 * the flag the button state, the back key and onStart all share.
 */
package com.dravaria.xiaochen.zbikestation.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.dravaria.xiaochen.zbikestation.R;

public class GuidanceActivity extends AppCompatActivity {
    private WebView webView;
    private TextView titleText;
    private Button skipButton;

    private SharedPreferences prefs;
    /**
     * Becomes true only when the countdown finishes or no countdown is needed, and never goes back
     * to false.
     */
    private boolean skipEnabled = false;
    private boolean timerEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guidance);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.titlebg));
        initViews();
        initWebView();
        // Writes 1 under "rentTime" on every open; commit writes it before onCreate goes on.
        prefs = getSharedPreferences("rentCarTime", MODE_PRIVATE);
        int rentTimeFlag = prefs.getInt("rentTime", 0);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("rentTime", 1);
        edit.commit();
        // Missing extra defaults to false, so onStart enables skipping at once.
        timerEnabled = getIntent().getBooleanExtra("timer_enable", false);
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.guidance_web);
        titleText = (TextView) findViewById(R.id.head_title_guide_text);
        skipButton = (Button) findViewById(R.id.timer_goto_btn);
        titleText.setText("");
        skipButton.setEnabled(false);

        // The button stays disabled until skipEnabled is set, so this listener only fires once
        // skipping is allowed.
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(GuidanceActivity.this, ScanQRCodeActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        //设置支持javascript脚本
        webSettings.setJavaScriptEnabled(true);
        //设置可以访问文件
        webSettings.setAllowFileAccess(true);
        //设置支持缩放
        webSettings.setBuiltInZoomControls(true);
        //设置支持缩放
        webSettings.setSupportZoom(true);

        //缩放到页面大小
        webSettings.setUseWideViewPort(true);
        //缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);//设置视图是否预览模式
        webSettings.setDisplayZoomControls(false);//不显示webview缩放按钮
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//js打开新的窗口
        webSettings.setDomStorageEnabled(true);//启用DOM存储
        webSettings.setLoadsImagesAutomatically(true);//支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
        webSettings.setGeolocationEnabled(true);
        webSettings.setBlockNetworkImage(false);//不阻止加载网络图片

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);

        //当加载的网页需要重新定义，如果不设置就会跳到外部自动浏览器
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
               return super.shouldOverrideUrlLoading(view, url);
            }
        });
        //加载需要显示的网页
        webView.loadUrl("http://guide.example/app/parkguide");
    }

    //设置回退  

    //覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法  

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back only leaves for the scanner once skipping is allowed; in either case it returns
        // false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (skipEnabled) {
                Intent intent = new Intent();
                intent.setClass(this, ScanQRCodeActivity.class);
                startActivity(intent);
                finish();
            }
            result = false;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
        if(skipTimer!=null){
            skipTimer.cancel();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // If the user leaves before the countdown ends, onStop cancels it and this restarts the
        // full 10 seconds on return.
        if (timerEnabled && !skipEnabled) {
            skipTimer.start();
        } else {
            skipEnabled = true;
            skipButton.setText("跳过");
            skipButton.setEnabled(true);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // skipTimer is a field initializer, so it is non-null here.
        skipTimer.cancel();
    }

    /**
     * Ten one-second ticks; the button shows seconds left, e.g. 7,400 ms shows "7s".
     */
    private CountDownTimer skipTimer = new CountDownTimer(10 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            if (millisUntilFinished == 0) {
                skipEnabled = true;
                skipButton.setText("跳过");
                skipButton.setEnabled(true);
            } else {
                skipButton.setText(millisUntilFinished / 1000 + "s后可跳过");
            }
        }

        @Override
        public void onFinish() {
            // onFinish is what enables skipping when the countdown has run out.
            skipEnabled = true;
            skipButton.setText("跳过");
            skipButton.setEnabled(true);
        }
    };
}
