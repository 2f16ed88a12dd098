/*
 * Shows a web page inside a WebView with JavaScript and zoom enabled; the address comes from the
 * webUrl extra of the starting intent, and the title bar's back button uses the common back
 * listener.
 */
package com.dravaria.xiaochen.zbikestation.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.dravaria.xiaochen.zbikestation.R;
import com.dravaria.xiaochen.zbikestation.utils.UiUtils;

/**
 * 描述： 通用webview页面
 */
public class CommonWebViewActivity extends AppCompatActivity {

    private TextView titleText;
    private ImageButton backButton;
    private WebView webView;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web_view);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.titlebg));
        // Read before initWebView, which loads this value as soon as the view is configured.
        url = getIntent().getStringExtra("webUrl");
        initWebView();
        initTitleBar();
    }

    private void initTitleBar() {
        //初始化控件
        titleText = (TextView) this.findViewById(R.id.head_title_guide_text);
        backButton = (ImageButton) this.findViewById(R.id.head_back_btn);
        backButton.setOnClickListener(UiUtils.createBackListener(this));
    }

    private void initWebView() {
        webView = (WebView) this.findViewById(R.id.common_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Overview mode zooms a page out to fit the screen width when it loads.
        webView.getSettings().setLoadWithOverviewMode(true);


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

        });
        webView.loadUrl(url);
    }
}
