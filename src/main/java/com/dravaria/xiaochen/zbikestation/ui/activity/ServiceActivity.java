/*
 * Customer-service screen with a back header, an embedded help web page, buttons that open the
 * damage-report and position screens, and a text that opens a call dialog. Confirming the call
 * first requests the CALL_PHONE permission and then dials directly. Links inside the help site
 * stay in the web view, and other links go to an external app. Each time the screen is restarted
 * it clears BitmapLoader's entries and deletes temp.jpg from external storage.
 */
package com.dravaria.xiaochen.zbikestation.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.dravaria.xiaochen.zbikestation.R;
import com.dravaria.xiaochen.zbikestation.ui.customview.MessageDialog;
import com.dravaria.xiaochen.zbikestation.utils.BitmapLoader;
import com.dravaria.xiaochen.zbikestation.utils.UiUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.util.List;

//客户服务的独立界面
public class ServiceActivity extends AppCompatActivity {
	private ImageButton backButton;
	private TextView headTitleText;
	private TextView callServerText;
	private ImageButton bikeDamageButton;
	private ImageButton notPositionButton;
	private MessageDialog callDialog;
	private MessageDialog.DialogClickListener callDialogListener;
	private Context context;
	private WebView problemWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service);
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.titlebg));
		context = this;
		initButtons();
		initCallDialog();
	}

	private void initCallDialog() {
		// Reacts only to type 0, the type callDialog is built with. On confirm, the dial intent
		// waits for the permission result, but the dialog is dismissed right away either way.
		callDialogListener = new MessageDialog.DialogClickListener() {
			@Override
			public void onClick(Dialog dialog, boolean confirm, int type) {
				if (type == 0) {
					if (confirm) {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:" + "0000-12345678"));
						// 直接拨号需要电话权限
						AndPermission.with(context).permission(new String[]{Manifest.permission.CALL_PHONE}).callback(new PermissionListener() {
							@Override
							public void onSucceed(int i, List<String> list) {
								startActivity(intent);
							}

							@Override
							public void onFailed(int i, List<String> list) {
								AndPermission.defaultSettingDialog(context).show();
							}
						}).start();
						callDialog.dismiss();
					} else {
						callDialog.dismiss();
					}
				}
			}
		};
		callDialog = new MessageDialog(context, R.style.dialog,
				0, "是否拨打客服电话", "0000-12345678",
				"拨打", "取消", callDialogListener);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs on every return to this screen: BitmapLoader's entries are cleared and temp.jpg at
		// the external storage root is removed if present.
		BitmapLoader.entries.clear();
		File imgFile = new File(
				Environment.getExternalStorageDirectory() + "/temp.jpg");
		if (imgFile.exists())
			imgFile.delete();
	}

	private void initButtons() {
		// The header is set up first, then the web view is found and configured before the buttons
		// are wired.
		initHeader();
		problemWebView = (WebView) findViewById(R.id.problem_web);
		initWebView();
		bikeDamageButton = (ImageButton) findViewById(R.id.bike_damage_btn);
		bikeDamageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ServiceActivity.this, DamageBikeActivity.class);
				startActivity(intent);
			}
		});
		notPositionButton = (ImageButton) findViewById(R.id.not_position_btn);
		notPositionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ServiceActivity.this, OutLineActivity.class);
				startActivity(intent);
			}
		});
		callServerText = (TextView) findViewById(R.id.text_call_server);
		callServerText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callDialog.show();
			}
		});
	}

	// 添加webview的优化功能
	private void initWebView() {
		// 支持javascript
		WebSettings settings = problemWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		// 设置可以支持缩放
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		// Cached content is used whenever it exists, even if stale; the network is used only when
		// nothing is cached.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setAllowFileAccess(false);// 不允许访问文件数据
		settings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
		settings.setLoadsImagesAutomatically(true);
		settings.setDefaultTextEncodingName("utf-8");
		// 加载需要显示的网页
		problemWebView.loadUrl("https://help.example/askguide/index.htm");
		// The client is attached after loadUrl, so it governs the links the page follows from then
		// on.
		problemWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 客服网站的链接在本页打开，其他网站交给浏览器
				if (url.startsWith("https://help.example/")) {
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
				// Returning true in both branches means the WebView never navigates on its own. If
				// no app can open an outside link, the exception is printed and nothing happens.
				return true;
			}
		});
	}

	private void initHeader() {
		backButton = (ImageButton) findViewById(R.id.head_back_btn);
		headTitleText = (TextView) findViewById(R.id.head_title_guide_text);
		backButton.setOnClickListener(UiUtils.createBackListener(this));
		headTitleText.setText("客户服务");
	}
}
