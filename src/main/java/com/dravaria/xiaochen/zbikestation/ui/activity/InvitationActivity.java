/*
 * Hosts an activity web page given by the "URL" extra in a WebView with a progress bar, a back
 * button that walks the WebView history and a JavaScript bridge. Every http or https link is first
 * offered to the Alipay PayTask interceptor; links it does not take are loaded in the same view,
 * and a payment's return URL is loaded when the payment ends. The bridge lets the page ask for the
 * stored user id and nickname or close the activity, and both actions run only while the current
 * page is under the app's own address prefix. User data comes from the "accountData" preferences
 * in initData, before the page loads.
 */
package com.dravaria.xiaochen.zbikestation.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.githang.statusbar.StatusBarCompat;
import com.dravaria.xiaochen.zbikestation.R;
import com.dravaria.xiaochen.zbikestation.context.PreferenceStore;

public class InvitationActivity extends BaseActivity {


    protected static final int defaultCode = 0;
    private ImageButton backButton;
    private TextView titleText, subtitleText;
    private ImageButton actionButton;

    private ImageButton closeButton;

    private Context context;
    private WebView webView;
    private String url;


    private String userName;
    private String userToken;
    /**
     * Defaults to an empty string when no user id is stored, while userName stays null if no
     * nickname is saved.
     */
    private String userId = "";
    private PreferenceStore userSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_up);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.titlebg));

        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
        context = this;
        initViews();
        initData();
        initTitleBar();
        // Read after initData, so the stored user values exist before the page can call the
        // bridge.
        url = getIntent().getStringExtra("URL");

        webView = (WebView) this.findViewById(R.id.web_view);
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setAllowFileAccess(false);//不允许访问文件数据
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                closeButton.setVisibility(View.VISIBLE);
                return super.shouldOverrideUrlLoading(view, url);

            }

        });
        // Exposes the bridge to page scripts under the name "getAppLocalUserInfo".
        webView.addJavascriptInterface(new JavascriptBridge(),"getAppLocalUserInfo");
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {


                // At 100 the bar is set GONE, and the branch below only re-shows it from
                // INVISIBLE, so it stays hidden for later loads.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);  // 加载完网页进度条消失
                } else {

                    if (View.INVISIBLE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(progress);

                }
                super.onProgressChanged(view, progress);

            }

        });


        // setWebViewClient keeps only the last client passed in, so this one handles all link
        // navigation from here on.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                Log.i("TAG", url);
                if (url.startsWith("http") || url.startsWith("https")) {
                    PayTask task = new PayTask(InvitationActivity.this);
                    // The interceptor reports whether Alipay took the URL; its result callback
                    // hops to the UI thread with runOnUiThread because WebView calls must run
                    // there.
                    boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                        @Override
                        public void onPayResult(final H5PayResultModel result) {
                            // 支付结果返回
                            final String url = result.getReturnUrl();
                            if (!TextUtils.isEmpty(url)) {
                                InvitationActivity.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        view.loadUrl(url);
                                    }
                                });
                            }
                        }
                    });
                    // 支付结果通过returnUrl返回商户网页。
                    if (!isIntercepted) {
                        view.loadUrl(url);
                    }
                }
                // Always true, so the WebView never loads on its own: http(s) links go through the
                // interceptor or loadUrl, and other schemes are dropped.
                return true;
            }

        });
    }

    // 只有应用自己的认养页面可以从JS接口取得用户信息或关闭页面
    private boolean isAppPage(String pageUrl) {
        return pageUrl != null && pageUrl.startsWith("http://203.0.113.10:9080/AdServer/");
    }

    /**
     * Requires the colon, so "https:x" passes but "httpx" does not, unlike the startsWith("http")
     * tests above.
     */
    protected boolean isHttpUrl(String url) {
        boolean result = false;
        if (url.startsWith("http:") || url.startsWith("https:")) {
            result = true;
        }
        return result;
    }


    private void initData() {
        SharedPreferences accountPrefs = getSharedPreferences("accountData", MODE_PRIVATE);
        userId = accountPrefs.getString("userId", "");
        userName = accountPrefs.getString("nickName", null);
    }

    private void initTitleBar() {
        backButton = (ImageButton) findViewById(R.id.head_back_btn);
        titleText = (TextView) findViewById(R.id.head_title_guide_text);
        titleText.setText("认养活动");

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Steps back through the page history first and only closes the activity when
                // there is nothing left to go back to.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }

            }
        });


    }


    private void initViews() {

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }


    //设置回退
    //覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Back is consumed only while the WebView has history; otherwise the default handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }


    /**
     * Same interception as the inline client: Alipay may take the URL, otherwise it is loaded in
     * place, and a return URL is loaded on the UI thread.
     */
    private class PayUrlWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            if (url.startsWith("http") || url.startsWith("https")) {
                PayTask task = new PayTask(InvitationActivity.this);
                boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                    @Override
                    public void onPayResult(final H5PayResultModel result) {
                        // 支付结果返回
                        final String url = result.getReturnUrl();
                        if (!TextUtils.isEmpty(url)) {
                            InvitationActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    view.loadUrl(url);
                                }
                            });
                        }
                    }
                });
                // 支付结果通过returnUrl返回商户网页。
                // 未被支付拦截时直接加载
                if (!isIntercepted) {
                    view.loadUrl(url);
                }
            }
            return true;
        }
    }
   /**
    * Its methods are called from page scripts on a WebView background thread, so each one posts
    * its work to webView before reading getUrl or loading anything.
    */
   private final class JavascriptBridge {
       @JavascriptInterface
       public void showToast(String text){
           Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();

       }
       @JavascriptInterface
       public void getAppLocalUserInfo(){
           Toast.makeText(getApplicationContext(), "调用了", Toast.LENGTH_SHORT).show();
           webView.post(new Runnable() {
               @Override
               public void run() {
                   if (isAppPage(webView.getUrl())) {
                       // Inserts both values into a script call; with no saved nickname userName
                       // is null, and the page receives the text "null".
                       webView.loadUrl("javascript:getAppLocalUserInfo('"+userId+"','"+userName+"')");
                   }
               }
           });
       }
       @JavascriptInterface
       public void finish(){
           webView.post(new Runnable() {
               @Override
               public void run() {
                   // A page outside the app prefix cannot close the activity, because the call is
                   // silently ignored.
                   if (isAppPage(webView.getUrl())) {
                       InvitationActivity.this.finish();
                   }
               }
           });
       }

    }

}
