/*
 * Shows a station detail page in a WebView, loaded from a URL built with the "post" id passed in
 * the launching Intent, and steers navigation by hand. The WebViewClient takes over every link:
 * tel: links go to an outside app, baidumap: links are only remembered, and other links load in
 * place with the native header hidden. currentUrl ties the client to onKeyDown. Back from a
 * baidumap: link reloads the detail page and shows the header again, Back on the detail page
 * closes the activity, and any other Back steps the WebView back. Location access is granted only
 * to pages with the detail page's scheme and host.
 */
package com.dravaria.xiaochen.zbikestation.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.dravaria.xiaochen.zbikestation.R;
import com.dravaria.xiaochen.zbikestation.utils.Logger;
import com.dravaria.xiaochen.zbikestation.utils.UiUtils;

public class PostDetailActivity extends AppCompatActivity {

    private WebView webView;
    private TextView titleText;
    private ImageButton backButton;
    /**
     * Read from the "post" extra; if the extra is absent this is null, and string concatenation
     * then puts the text null into the page URL.
     */
    private String postId;
    private View headerView;

    /**
     * Last URL the client acted on; null until a link is handled. onKeyDown compares it with the
     * detail page URL and the baidumap: prefix to choose what Back does.
     */
    private String currentUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.titlebg));
        //获取网点编号
        postId=this.getIntent().getStringExtra("post");

        initViews();
        initWebView();

    }

    /**
     * Initialization to setup webview
     */
    private void initWebView() {
        webView=(WebView)findViewById(R.id.post_detail_web_view);
        configWebView();
    }

    /**
     * Bind UI components
     */
    private void initViews() {
        headerView=findViewById(R.id.include19);

        titleText=(TextView)findViewById(R.id.head_title_guide_text);
        backButton=(ImageButton)findViewById(R.id.head_back_btn);
        titleText.setText("驿站详情");
        backButton.setOnClickListener(UiUtils.createBackListener(this));
    }

    /**
     * Configure web view
     */
    private void configWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //设置可以支持缩放
        webSettings.setSupportZoom(true);
        //	设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        // 设置按钮
        webSettings.setDisplayZoomControls(false);
        //不允许访问文件数据
        webSettings.setAllowFileAccess(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        //自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //	设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");
        //定位
        webSettings.setGeolocationEnabled(true);
        //网络图片
        webSettings.setBlockNetworkImage(false);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        // Every branch returns true, so the WebView never follows a link by itself; all navigation
        // happens through the explicit loadUrl calls below.
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A tel: link goes to whatever app handles ACTION_VIEW for it; if none exists, the
                // exception is printed and the page stays as it is.
                if(url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                else if(url.startsWith("https:")&&currentUrl!=null&&currentUrl.startsWith("baidumap:")){
                    view.loadUrl("http://bike.example/posthome/"+postId+".htm");
                    currentUrl="http://bike.example/posthome/"+postId+".htm";
                }
                else if(url.startsWith("baidumap:")){
                    //地址
                    currentUrl=url;
                }
                else{
                    // Any other link loads in the same WebView and hides the native header, which
                    // stays hidden until Back is pressed on a baidumap: link.
                    view.loadUrl(url);
                    //隐藏头部导航栏
                    headerView.setVisibility(View.GONE);
                    currentUrl=url;
                }
                Logger.log("2018","超链接："+url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            //定位
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {

                // Grants location only when the origin matches the detail page's scheme and host.
                // The final false means the choice is not retained, so each request is decided
                // again.
                callback.invoke(origin, isPostHost(origin), false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);

            }

        });


        webView.loadUrl("http://bike.example/posthome/"+postId+".htm");

    }

    /**
     * Compares only scheme and host, ignoring case, so ports and paths never affect the result; a
     * null origin, or one that parses with no host, gives false.
     */
    private boolean isPostHost(String url) {
        if (url == null) {
            return false;
        }
        Uri home = Uri.parse("http://bike.example/posthome/");
        Uri target = Uri.parse(url);
        return home.getHost() != null
                && home.getHost().equalsIgnoreCase(target.getHost())
                && home.getScheme().equalsIgnoreCase(target.getScheme());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
        // Acts only when the WebView has history; otherwise Back falls through to the default
        // handling.
        if(keyCode==KeyEvent.KEYCODE_BACK&&webView.canGoBack()){

            if(currentUrl!=null&&currentUrl.startsWith("baidumap:")){
                webView.loadUrl("http://bike.example/posthome/"+postId+".htm");
                currentUrl="http://bike.example/posthome/"+postId+".htm";
                headerView.setVisibility(View.VISIBLE);
            }
            else if(("http://bike.example/posthome/"+postId+".htm").equals(currentUrl)){
                this.finish();
            }
            else{
                // goBack leaves currentUrl unchanged.
                webView.goBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
