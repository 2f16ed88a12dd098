/*
 * Shows a fixed web page in a WebView under a status bar tinted with the title colour. The view is
 * found in initViews and destroyed when the activity is torn down.
 */
package com.dravaria.xiaochen.zbikestation.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.githang.statusbar.StatusBarCompat;
import com.dravaria.xiaochen.zbikestation.R;

public class UserAgreementActivity extends AppCompatActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.titlebg));
        initViews();
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.user_agreement);
        webView.loadUrl("http://lock.example/app/protocol");
    }
    @Override
    protected void onDestroy() {
        // Destroying the WebView before super.onDestroy frees its resources while the activity is
        // still intact. webView is non-null here because onCreate assigned it.
        webView.destroy();
        super.onDestroy();
    }
}
