/*
 * Settings screen where the user can change the password, clear cached files, open the about page,
 * check for and install a newer build, and log out. onCreate stores the context and then calls
 * initViews, which wires the rows and runs initWorkers, initAccountData and initDialogs in that
 * order, so the version label, account fields and dialogs all exist before any click is handled.
 * Version checks and logout share one UserAccountWorker, and its UserAccountCallback routes each
 * result to handleAppNewsResult or handleLogoutResult. Downloads run through AppWorker, with
 * AppDownloadCallback driving a progress dialog. loginStatus is read once at creation and decides
 * whether the password and logout rows act or show a login prompt.
 */
package com.dravaria.xiaochen.zbikestation.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.dravaria.xiaochen.zbikestation.R;
import com.dravaria.xiaochen.zbikestation.context.AppContext;
import com.dravaria.xiaochen.zbikestation.entity.AppVersionData;
import com.dravaria.xiaochen.zbikestation.entity.RequestConfig;
import com.dravaria.xiaochen.zbikestation.entity.RequestData;
import com.dravaria.xiaochen.zbikestation.entity.ResultBase;
import com.dravaria.xiaochen.zbikestation.ui.customview.LoadingDialog;
import com.dravaria.xiaochen.zbikestation.ui.customview.MessageDialog;
import com.dravaria.xiaochen.zbikestation.ui.dialog.FreshAlertDialog;
import com.dravaria.xiaochen.zbikestation.utils.CacheHelper;
import com.dravaria.xiaochen.zbikestation.utils.FileCleaner;
import com.dravaria.xiaochen.zbikestation.utils.Logger;
import com.dravaria.xiaochen.zbikestation.utils.SecureCipher;
import com.dravaria.xiaochen.zbikestation.utils.UiUtils;
import com.dravaria.xiaochen.zbikestation.worker.AppWorker;
import com.dravaria.xiaochen.zbikestation.worker.UserAccountWorker;

import java.io.File;

/**
 * One click listener serves the back button and every settings row; onClick picks the action by
 * view id.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener{
    private ImageButton backButton;
    private TextView titleText;
    private RelativeLayout amendPasswordLayout;
    private RelativeLayout clearCacheLayout;
    private RelativeLayout aboutUsLayout;
    private RelativeLayout nowVersionLayout;
    private Button logoutButton;
    private TextView versionText;
    private TextView cacheSizeText;
    private TextView progressRateText;
    private ProgressBar progressBar;

    private FreshAlertDialog progressDialog;
    private UserAccountWorker userAccountWorker;
    private AppWorker appWorker;
    /**
     * Handle to the running download, set by startDownload. It stays null until the first download
     * starts, which is why CancelDownloadListener checks it.
     */
    private AppWorker.AppDownloadTask downloadTask;

    private LoadingDialog confirmDialog;
    private LoadingDialog loadingDialog;

    /**
     * Version record from the latest check that returned code 1; each such check replaces it.
     */
    private AppVersionData latestVersion;

    private PackageInfo packageInfo;
    private SharedPreferences accountPrefs;
    private SharedPreferences rentCarPrefs;
    /**
     * Created on the first logout and kept for later ones; each logout adds a type and a new
     * LoginOutData to it before sending.
     */
    private RequestConfig.LoginOutConfig loginOutConfig;
    private RequestData.LoginOutData loginOutData;
    private String userId;
    private String userPassword;
    private String deviceType;
    private String deviceImei;
    private String pushChannel;
    private String deviceModel;
    private String deviceProducer;
    /**
     * 1 unlocks the password and logout rows. Any other value, including the default 0 when the
     * key is missing, shows the login prompt instead.
     */
    private int loginStatus;
    private MessageDialog loginTipDialog;
    private MessageDialog.DialogClickListener loginTipListener;
    /**
     * Same object as this. It is set in onCreate before initViews, so the dialogs and the
     * TelephonyManager lookup built there can use it.
     */
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.titlebg));
        context = this;
        initViews();
    }

    private void initViews() {
        initHeader();
        // Spinner shown while logout runs. It is created before anything else so that the dismiss
        // calls in the callbacks always find it.
        loadingDialog = new LoadingDialog(this, R.style.dialog, "退出中");
        amendPasswordLayout = (RelativeLayout) findViewById(R.id.relative_amend_password);
        amendPasswordLayout.setOnClickListener(this);
        clearCacheLayout = (RelativeLayout) findViewById(R.id.relative_clear_room);
        clearCacheLayout.setOnClickListener(this);
        aboutUsLayout = (RelativeLayout) findViewById(R.id.relat_about_us);
        aboutUsLayout.setOnClickListener(this);
        nowVersionLayout = (RelativeLayout) findViewById(R.id.relat_now_version);
        nowVersionLayout.setOnClickListener(this);
        cacheSizeText = (TextView) findViewById(R.id.text_cache_size);
        logoutButton = (Button) findViewById(R.id.button5);
        versionText = (TextView) findViewById(R.id.text_now_version);
        packageInfo = ((AppContext)getApplicationContext()).getPackageInfo();
        // getCacheSize may throw. The exception is only printed and cacheSize stays null, which
        // shows the same cleared label as a finished cleanup.
        String cacheSize = null;
        try {
            cacheSize = FileCleaner.getCacheSize(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cacheSize == null){
            cacheSizeText.setText("已清理");
        }else {
            cacheSizeText.setText(cacheSize);
        }
        logoutButton.setOnClickListener(this);
        // Must run after the findViewById calls above, because initWorkers writes the app's
        // versionName into versionText.
        initWorkers();
        initAccountData();
        initDialogs();


    }
    private void checkNewVersion() {
        // Only sends the request. The answer comes back through UserAccountCallback to
        // handleAppNewsResult, which chooses between the update prompt and the up-to-date toast.
        userAccountWorker.getAppNewVersionMessage();
    }


    private void initDialogs() {
        // One inflated view backs the download dialog. progressRateText and progressBar are kept
        // as fields so updateProgress can change them while the dialog is shown.
        View progressView = getLayoutInflater().inflate(R.layout.common_progress_dialog, null);
        progressRateText = (TextView) progressView.findViewById(R.id.tv_progress_rate);
        progressBar = (ProgressBar) progressView.findViewById(R.id.pb_progress_download);
        progressDialog = UiUtils.createCustomDialog(this, progressView);
        // Not cancelable, so the back key and outside taps leave it open during a download. The
        // listener set below stops the task if the dialog is cancelled.
        progressDialog.setCancelable(false);
        progressDialog.setOnCancelListener(new CancelDownloadListener());
        // which selects the action: 3 dismisses and replaces this screen with LoginActivity, 1
        // only dismisses, and 0 starts a phone call when confirm is true or dismisses otherwise.
        // Any other value does nothing.
        loginTipListener = new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm, int which) {
                if (which == 3){
                    loginTipDialog.dismiss();
                    Intent intent = new Intent();
                    intent.setClass(context,LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
                if (which == 1){
                    loginTipDialog.dismiss();
                }
                if (which == 0){
                    if (confirm){
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                        startActivity(intent);
                    }else {
                        loginTipDialog.dismiss();
                    }
                }
            }
        };
        loginTipDialog = new MessageDialog(context, R.style.dialog, 3, "提示：", "请先登录或注册！", "确定", loginTipListener);
    }

    private void initAccountData() {
        accountPrefs = getSharedPreferences("accountData", MODE_PRIVATE);
        // The password is kept here as stored. logout reads it again and decrypts it before
        // sending it.
        userId = accountPrefs.getString("userId", null);
        userPassword = accountPrefs.getString("userPassword", null);
        loginStatus = accountPrefs.getInt("loginStatus", 0);
        // These device fields are set once here and copied into every logout request. deviceImei
        // stays null when the permission is missing.
        deviceType = "Android";
        try {
            deviceImei = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            // 没有读取手机状态的权限：设备号留空
            e.printStackTrace();
        }
        pushChannel = "jiguang";
        deviceProducer = android.os.Build.MANUFACTURER;
        deviceModel = android.os.Build.MODEL;
    }

    private void initWorkers() {
        // packageInfo is fetched again here, so this method does not depend on the assignment in
        // initViews.
        packageInfo = ((AppContext) getApplicationContext()).getPackageInfo();
        userAccountWorker = new UserAccountWorker((AppContext) getApplicationContext());
        userAccountWorker.setCallback(new UserAccountCallback());
        versionText.setText(packageInfo.versionName);
        appWorker = new AppWorker((AppContext) getApplicationContext());
    }

    private void initHeader(){
        backButton = (ImageButton) findViewById(R.id.head_back_btn);
        titleText = (TextView) findViewById(R.id.head_title_guide_text);
        backButton.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        Logger.log("5556","到这了吗？");
        // The rows that need an account check loginStatus, which keeps the value read in
        // initAccountData for as long as the screen is open.
        switch (v.getId()){
            case R.id.head_back_btn:
                finish();
                break;
            case R.id.relative_amend_password:
                if (loginStatus == 1){
                    Intent intent1 = new Intent();
                    intent1.setClass(SettingActivity.this,AmendPasswordActivity.class);
                    startActivity(intent1);
                }else {
                    // This branch builds a new dialog on every tap, while the logout branch shows
                    // the instance built in initDialogs; both use the same listener.
                    loginTipDialog = new MessageDialog(context, R.style.dialog, 3, "提示：", "请先登录或注册！", "确定", this.loginTipListener);
                    loginTipDialog.show();
                }
                break;
            case R.id.relative_clear_room:
                // Deletes the downloadCache folder under the app root path and then lets
                // CacheHelper clear its own cache. The label is then set to the cleared text
                // whatever the outcome.
                FileCleaner.cleanData(getApplicationContext(), new String[]{UiUtils.getAppRootPath(context)+ File.separator+"downloadCache"});
                CacheHelper cacheHelper = new CacheHelper();
                cacheHelper.clearCache(getApplicationContext());
                try {
                    FileCleaner.getCacheSize(getApplicationContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cacheSizeText.setText("已清理");
                break;
            case R.id.relat_about_us:
                Intent intent = new Intent();
                intent.setClass(SettingActivity.this,AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.relat_now_version:
                checkNewVersion();
                break;
            case R.id.button5:
                if(loginStatus == 1){
                    // The spinner is shown before the request is sent. Every result path in
                    // UserAccountCallback and handleLogoutResult dismisses it.
                    loadingDialog.show();
                    logout();
                }else {
                    loginTipDialog.show();
                }
                break;
        }
    }
    /**
     * Shared by version checks and logout. Exception and empty-data results both hide the spinner
     * and show the server's message; only a normal result is passed on, by its subclass, to the
     * matching handler.
     */
    private class UserAccountCallback implements UserAccountWorker.RequestCallback {
        @Override
        public void onPreUpdate() {

        }

        @Override
        public void onPostResult(ResultBase result) {
            if (result.isException()){
                if (loadingDialog != null){
                    loadingDialog.dismiss();
                }
                UiUtils.showMessage(SettingActivity.this, result.getExMsg());
            }else if(result.isDataEmpty()){
                if (loadingDialog != null){
                    loadingDialog.dismiss();
                }
                UiUtils.showMessage(SettingActivity.this, result.getExMsg());
            }else {
                if (result instanceof UserAccountWorker.AppNewsResults) {
                    handleAppNewsResult((UserAccountWorker.AppNewsResults) result);
                }else if (result instanceof UserAccountWorker.UserLogonOutResults){
                    handleLogoutResult((UserAccountWorker.UserLogonOutResults)result);
                }
            }
        }
    }

    private class DismissClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    private void handleAppNewsResult(UserAccountWorker.AppNewsResults result) {
        // Only code 1 is acted on; any other code gives the user no feedback.
        if (result.getCode() == 1){
            latestVersion=result.getRsObject();
            Logger.log("5858","获取的版本信息："+"getVerCode:"+result.getRsObject().getVerCode()+"getCreateTime"+result.getRsObject().getCreateTime());
            // Compares the server's serial with this build's versionCode. For example, serial 12
            // against versionCode 11 opens the update prompt, while a serial of 11 or lower shows
            // the up-to-date toast.
            if (latestVersion.getVerSerial() > packageInfo.versionCode){
                Dialog dialog;
                // Empty update notes fall back to the generic update message from resources;
                // otherwise the notes are split into lines.
                if (TextUtils.isEmpty(latestVersion.getVerContent())){
                    dialog = UiUtils.createConfirmDialog(this,
                            getString(R.string.app_update_dialog_message),
                            new ConfirmDownloadListener(),
                            new DismissClickListener());
                }else {
                    String updateContent = formatUpdateContent(latestVersion.getVerContent());
                    dialog = UiUtils.createConfirmDialog(this,
                            updateContent,
                            new ConfirmDownloadListener(),
                            new DismissClickListener());
                }
                dialog.show();
            }else if(latestVersion.getVerSerial() <= packageInfo.versionCode){
                Toast.makeText(context,"已经最新版本！",Toast.LENGTH_SHORT).show();
            }
        }
    }
    // Update notes arrive as one string with "&hyit;" between the lines.
    private String formatUpdateContent(String content) {
        // Joins the pieces with newlines and adds none at the end, so a&hyit;b becomes two lines.
        // String.split drops trailing empty pieces, so a&hyit; yields just a.
        String[] contents = content.split("&hyit;");
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < contents.length; i++) {
            buffer.append(contents[i]);
            if (i != contents.length - 1) {
                buffer.append("\n");
            }
        }

        return buffer.toString();
    }
    private class ConfirmDownloadListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The prompt closes before the progress dialog opens, so only one dialog is on screen
            // at a time.
            dialog.dismiss();
            startDownload();
        }
    }
    private void startDownload() {
        // The callback is attached before the download starts so that no progress or result update
        // is missed. The returned task is kept so it can be cancelled.
        appWorker.setCallback(new AppDownloadCallback());
        progressDialog.show();
        downloadTask = appWorker.downloadLatestApp();
    }
    private class AppDownloadCallback implements AppWorker.RequestCallback {
        @Override
        public void onPreUpdate() {

        }

        @Override
        public void onProgressUpdate(ResultBase progress) {
            if (progress instanceof AppWorker.AppDownloadProgress) {
                updateProgress(((AppWorker.AppDownloadProgress) progress).getRate());
            }
        }

        @Override
        public void onPostResult(ResultBase result) {
            // The progress dialog closes on any download result, failed or not, before the outcome
            // is reported.
            if (result instanceof AppWorker.AppDownloadResult) {
                progressDialog.dismiss();
            }
            if (result.isException()){
                UiUtils.showMessage(SettingActivity.this, result.getExMsg());
            }else if(result.isDataEmpty()){
                UiUtils.showMessage(SettingActivity.this, result.getExMsg());
            }else {
                if (result instanceof AppWorker.AppDownloadResult) {
                    handleDownloadResult((AppWorker.AppDownloadResult) result);
                }
            }
        }
    }
    /**
     * Fills the common_progress_rate format with rate and moves the bar to the same value; for
     * example, 45 goes into both.
     */
    private void updateProgress(int rate) {
        progressRateText.setText(getString(R.string.common_progress_rate, rate));
        progressBar.setProgress(rate);
    }
    private void handleDownloadResult(AppWorker.AppDownloadResult result) {
        // -1 reports a failure and 1 passes the downloaded file's path to the installer; other
        // codes do nothing.
        if (result.getCode() == -1) {
            UiUtils.showMessage(this, R.string.app_download_fail);
        }else if (result.getCode() == 1){
            UiUtils.installApk(this, result.getAppPath());
        }
    }

    private class CancelDownloadListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            // Null until startDownload has run; the task's own cancel method stops the transfer.
            if (downloadTask != null) {
                downloadTask.cancleDownload();
            }
        }
    }
    private void logout() {
        // The preferences and the user id are read again at logout, and the stored password is
        // decrypted with SecureCipher before it goes into the request.
        accountPrefs = getSharedPreferences("accountData", MODE_PRIVATE);
        rentCarPrefs = getSharedPreferences("rentCarData", MODE_PRIVATE);
        userId = accountPrefs.getString("userId", null);
        userPassword = SecureCipher.getInstance(this).decrypt(accountPrefs.getString("userPassword", null));
        if (loginOutConfig == null) {
            loginOutConfig = new RequestConfig.LoginOutConfig();
        }
        loginOutData = new RequestData.LoginOutData();
        loginOutData.setUserPassword(userPassword);
        loginOutData.setUserId(userId);
        loginOutData.setDeviceType(deviceType);
        loginOutData.setDeviceImei(deviceImei);
        loginOutData.setDeviceProducer(deviceProducer);
        loginOutData.setPushChannel(pushChannel);
        loginOutData.setDeviceVersion(deviceModel);
        loginOutConfig.addType();
        loginOutConfig.addData(loginOutData);
        // The reply arrives through UserAccountCallback, which routes a UserLogonOutResults to
        // handleLogoutResult.
        userAccountWorker.userLogonOut(loginOutConfig);
    }
    private void handleLogoutResult(UserAccountWorker.UserLogonOutResults result) {
        // Dismissed first so the spinner closes for every code, including codes with no case
        // below, which show nothing.
        loadingDialog.dismiss();
        switch (result.getCode()){
            case -3:
                UiUtils.showMessage(this, R.string.server_stop_use);
                break;
            case -2:
                UiUtils.showMessage(this,R.string.app_version_low);
                break;
            case -1:
                UiUtils.showMessage(this,R.string.system_error);
                break;
            case 1:
                UiUtils.showMessage(this,R.string.logon_out_success);
                // Both preference files are cleared with commit, which writes synchronously, so
                // the account and rent data are gone before LoginActivity starts. rentCarPrefs was
                // set by logout, which always runs before this result arrives.
                SharedPreferences.Editor accountEditor = accountPrefs.edit();
                accountEditor.clear();
                accountEditor.commit();
                SharedPreferences.Editor rentCarEditor = rentCarPrefs.edit();
                rentCarEditor.clear();
                rentCarEditor.commit();
                loadingDialog.dismiss();
                // Result code 2 reaches a caller that started this screen for a result, and marks
                // the logout.
                setResult(2);
                Intent intent = new Intent();
                intent.setClass(SettingActivity.this,LoginActivity.class);
                startActivity(intent);
                finish();
                break;
            case 2:
                UiUtils.showMessage(this,R.string.logon_out_fail);
                break;
            case 3:
                UiUtils.showMessage(this,R.string.account_nonentity);
                break;
            case 4:
                UiUtils.showMessage(this,R.string.password_error);
                break;
            case 5:
                UiUtils.showMessage(this,R.string.account_over_time);
                break;
        }
    }
}
