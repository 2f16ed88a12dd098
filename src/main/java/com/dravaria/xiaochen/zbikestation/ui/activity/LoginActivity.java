/*
 * Signs a user in: the login button gathers phone, password and device details into a logon
 * request sent through accountWorker, and LoginResultCallback routes each reply back to a handler
 * here. A successful logon stores the account in the "accountData" preferences and clears
 * "rentCarTime". If the user is renting, it then asks for the latest rental, whose reply opens
 * TimeActivity; otherwise the activity finishes with result 1. The loading dialog shown on click
 * is dismissed on every failed reply and on every logon reply, so the rental lookup runs without
 * it. phoneNumber and userPassword are captured at click time and read back when saving.
 */
package com.dravaria.xiaochen.zbikestation.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.githang.statusbar.StatusBarCompat;
import com.dravaria.xiaochen.zbikestation.R;
import com.dravaria.xiaochen.zbikestation.context.AppContext;
import com.dravaria.xiaochen.zbikestation.context.PreferenceStore;
import com.dravaria.xiaochen.zbikestation.entity.RequestConfig;
import com.dravaria.xiaochen.zbikestation.entity.RequestData;
import com.dravaria.xiaochen.zbikestation.entity.ResultBase;
import com.dravaria.xiaochen.zbikestation.entity.UserAccount;
import com.dravaria.xiaochen.zbikestation.ui.customview.LoadingDialog;
import com.dravaria.xiaochen.zbikestation.utils.Logger;
import com.dravaria.xiaochen.zbikestation.utils.SecureCipher;
import com.dravaria.xiaochen.zbikestation.utils.UiUtils;
import com.dravaria.xiaochen.zbikestation.worker.UserAccountWorker;

/**
 * 用户登录界面
 */

public class LoginActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate before initViews runs, because initDeviceInfo reaches the
     * telephony service through it.
     */
    private Context context;

    private TextView titleText;
    private ImageButton backButton;

    private EditText phoneEdit;
    private EditText passwordEdit;

    private Button loginButton;

    // 注册
    private TextView registerText;
    // 忘记密码
    private TextView forgetPasswordText;

    // 账户配置信息
    private PreferenceStore appConfig;

    // 账户操作Worker
    private UserAccountWorker callbackAccountWorker;

    // 键盘管理器
    private InputMethodManager inputMethodManager;

    // 登录框
    private LoadingDialog loadingDialog;
    private SharedPreferences accountPrefs;
    private SharedPreferences rentCarTimePrefs;
    /**
     * Sends both the logon and the latest-rental requests; their replies come back through its
     * LoginResultCallback.
     */
    private UserAccountWorker accountWorker;
    private SharedPreferences rentCarPrefs;

    // 最近租车请求配置
    private RequestConfig.LatelyRentBikeConfig rentRecordConfig;
    private RequestData.LatelyRentBikeRecordData rentRecordData;
    /**
     * Built on the first login press and then kept, so later presses call addType and addData on
     * this same object again.
     */
    private RequestConfig.UserLogonConfig logonConfig;

    // =====账户信息数据
    private String phoneNumber;
    /**
     * Copied from the edit fields on each press and read again in handleLogonResult, so a
     * successful reply is saved with the values from the most recent press.
     */
    private String userPassword;
    // ====设备相关数据
    private String deviceType;
    private String deviceImei;
    private String pushChannel;
    private String deviceProducer;
    private String deviceVersion;
    /**
     * JPush registration id, read once in initDeviceInfo and sent with each logon request.
     */
    private String pushRegister;
    private RequestData.LoginInData loginData;
    private String spareTextX;
    private String spareTextY;
    private String spareTextS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.titlebg));

        context = this;

        // 创建登录对话框
        loadingDialog = new LoadingDialog(LoginActivity.this, R.style.dialog, "登录中...");

        // The login button is wired here, but accountWorker is only created on the next line; no
        // click can be delivered before onCreate returns, so the worker exists by the first press.
        initViews();

        initAccountWorker();
    }

    /**
     * 初始化账户工作器
     */
    private void initAccountWorker() {
        accountWorker = new UserAccountWorker(((AppContext) getApplicationContext()));
        // Logon and rental-lookup replies both arrive through this one callback, which picks the
        // handler by the reply's runtime type.
        accountWorker.setCallback(new LoginResultCallback());
    }

    /**
     * 内部类回调
     */
    private class LoginResultCallback implements UserAccountWorker.RequestCallback {

        @Override
        public void onPreUpdate() {

        }

        @Override
        public void onPostResult(ResultBase result) {
            // Exception and empty replies are handled the same way for either request: dismiss the
            // dialog if it exists and show the reply's exMsg; the handlers below run only for
            // replies that carry data.
            if (result.isException()) {//异常

                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                UiUtils.showMessage(LoginActivity.this, result.getExMsg());

            } else if (result.isDataEmpty()) {//数据为空

                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                UiUtils.showMessage(LoginActivity.this, result.getExMsg());

            } else {
                // 按结果类型分发
                if (result instanceof UserAccountWorker.UserLogonResults) {
                    // A logon reply goes to handleLogonResult, which dismisses the dialog itself;
                    // a data-bearing reply of any type other than the two tested here is dropped
                    // without a message.
                    handleLogonResult((UserAccountWorker.UserLogonResults) result);
                } else if (result instanceof UserAccountWorker.LatelyRentBikeRecordResults) {
                    handleRentRecordResult((UserAccountWorker.LatelyRentBikeRecordResults) result);
                }
            }

        }

    }

    /**
     * 初始化视图
     */
    private void initViews() {

        initHeaderAndLinks();

        phoneEdit = ((EditText) findViewById(R.id.signup_phone_num_Edta));
        passwordEdit = ((EditText) findViewById(R.id.signup_password_num_Edta));

        loginButton = ((Button) findViewById(R.id.btn_login));

        // ====初始化配置信息
        initAppConfig();

        // ==========初始化键盘
        initInputMethod();

        // =======初始化回调
        initCallbackAccountWorker();

        // ======初始化设备信息
        initDeviceInfo();

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 开启登录进程框
                loadingDialog.show();

                // Created on the first press only; each later press reuses it.
                if (logonConfig == null) {
                    logonConfig = new RequestConfig.UserLogonConfig();
                }

                // Text is read fresh on each press, and no check for empty input happens here, so
                // blank fields are sent as they are.
                phoneNumber = phoneEdit.getText().toString();
                userPassword = passwordEdit.getText().toString();

                // A new LoginInData is built per press; login type and push channel are fixed
                // strings, while the device fields come from initDeviceInfo.
                loginData = new RequestData.LoginInData();
                loginData.setPhoneNumber(phoneNumber);
                loginData.setUserPassword(userPassword);
                loginData.setDeviceImei(deviceImei);
                loginData.setDeviceProducer(deviceProducer);
                loginData.setDeviceType(deviceType);
                loginData.setDeviceVersion(deviceVersion);
                loginData.setLoginType("signin");
                loginData.setPushChannel("jiguang");
                loginData.setPushRegister(pushRegister);
                loginData.setDeviceType(deviceType);

                logonConfig.addType();
                logonConfig.addData(loginData);

                // The reply arrives later in LoginResultCallback.onPostResult; the dialog shown
                // above stays up until then.
                accountWorker.userLogon(logonConfig);

            }
        });
    }

    /**
     * 初始化设备信息
     */
    private void initDeviceInfo() {
        // Runs once from initViews, so every login press sends the same device values.
        deviceType = "Android";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId needs the phone state permission. Without it, newer platform levels throw a
        // SecurityException, and the id stays null.
        try {
            deviceImei = tm.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        pushChannel = "jiguang";
        deviceProducer = Build.MANUFACTURER;
        // deviceVersion holds Build.MODEL, the device model name, not an OS version.
        deviceVersion = Build.MODEL;
        pushRegister = JPushInterface.getRegistrationID(getApplicationContext());
        Logger.log("8888","极光推送ID："+pushRegister);
    }

    /**
     * 初始化键盘
     */
    private void initInputMethod() {
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard(View view) {
        // Needs initInputMethod to have run first; view can be any view attached to the window
        // whose keyboard should close.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 初始化配置信息
     */
    private void initAppConfig() {
        // getApplication must return an AppContext, otherwise this cast throws ClassCastException.
        appConfig = ((AppContext) getApplication()).getPreferences();
    }

    /**
     * 初始化回调
     */
    private void initCallbackAccountWorker() {
        callbackAccountWorker = new UserAccountWorker(((AppContext) getApplicationContext()));
        callbackAccountWorker.setCallback(new LoginResultCallback());
    }

    /**
     * 判断是否已存在用户信息
     */
    private boolean hasSavedAccount() {
        UserAccount userAccount = new UserAccount();
        if (!TextUtils.isEmpty(userAccount.getPhoneNumber())
                || !TextUtils.isEmpty(userAccount.getUserPassword())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 初始化头部和链接
     */
    private void initHeaderAndLinks() {
        titleText = ((TextView) findViewById(R.id.head_title_guide_text));
        backButton = ((ImageButton) findViewById(R.id.head_back_btn));
        backButton.setOnClickListener(UiUtils.createBackListener(this));

        // 注册
        registerText = (TextView) findViewById(R.id.text_register);
        // Opens registration without finishing this activity, so going back returns to the login
        // form.
        registerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
            }
        });

        // 忘记密码
        forgetPasswordText = (TextView) findViewById(R.id.text_forget_password);
        // Opens password recovery without finishing this activity, so going back returns to the
        // login form.
        forgetPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * 最近租车返回结果
     */
    private void handleRentRecordResult(UserAccountWorker.LatelyRentBikeRecordResults result) {

        // On code 1 the lock code and rent time are saved to the "rentCarData" preferences and
        // also passed as extras to TimeActivity, which replaces this screen.
        switch (result.getCode()) {
            case 1:
                rentCarPrefs = getSharedPreferences("rentCarData", MODE_PRIVATE);
                SharedPreferences.Editor editor = rentCarPrefs.edit();
                editor.putString("locknum", result.getRsObject().getLockCode());
                editor.putLong("rentTime", result.getRsObject().getRentTime());
                // commit writes synchronously, so the values are stored before TimeActivity starts
                // and can read them.
                editor.commit();

                Intent intent = new Intent();
                intent.putExtra("locknum", result.getRsObject().getLockCode());
                intent.putExtra("rentTime", result.getRsObject().getRentTime());
                intent.setClass(LoginActivity.this, TimeActivity.class);
                startActivity(intent);
                finish();
                break;
            // Any other code logs the reply name and ends the login screen with result 1, the same
            // outcome as a logon for a user who is not renting.
            default:
                Logger.log("5858", "最近租车返回结果：" + result.getName());
                setResult(1);
                finish();
                break;

        }

    }

    /**
     * 登录返回结果
     */
    private void handleLogonResult(UserAccountWorker.UserLogonResults result) {

        // Dismissed before the switch so every logon code, including ones with no case below,
        // closes the dialog; codes other than 1 leave the activity open.
        loadingDialog.dismiss();

        switch (result.getCode()) {
            case 1://成功

                // Phone number and password are stored encrypted through SecureCipher, while the
                // other account fields are stored as the server returned them.
                accountPrefs = getSharedPreferences("accountData", MODE_PRIVATE);
                SharedPreferences.Editor accountEditor = accountPrefs.edit();
                SecureCipher.getInstance(this).encrypt(phoneNumber);
                accountEditor.putString("userPhonenum", SecureCipher.getInstance(this).encrypt(phoneNumber));
                accountEditor.putString("userPassword", SecureCipher.getInstance(this).encrypt(userPassword));
                UserAccount userAccount = result.getRsObject();
                accountEditor.putString("userId", userAccount.getUserId());
                accountEditor.putInt("logon", 1);
                accountEditor.putInt("loginStatus", 1);//1：已登录
                accountEditor.putString("depositAmount", userAccount.getDepositAmount() + "");// 押金
                accountEditor.putString("balanceAmount", userAccount.getBalanceAmount() + "");// 余额
                accountEditor.putInt("rentStatus", userAccount.getRentStatus());// 租车状态
                accountEditor.putInt("identStatus", userAccount.getIdentStatus());// 身份认证状态
                accountEditor.putInt("noticeStatus", userAccount.getNoticeStatus());// 消息通知
                accountEditor.putString("nickImage", userAccount.getNickImage());// 头像地址
                accountEditor.putString("nickName", userAccount.getNickName());// 昵称
                // depositAmount and balanceAmount are put twice in this editor; the later put for
                // a key wins, so the values from these two lines are what commit stores.
                accountEditor.putString("depositAmount", userAccount.getDepositAmount());// 押金
                accountEditor.putString("balanceAmount", userAccount.getBalanceAmount());// 余额
                accountEditor.putString("userHeadImage", userAccount.getNickImage());// 头像
                accountEditor.putInt("zhima", userAccount.getAlizmStatus());// 芝麻信用分状态
                accountEditor.putString("refundNo", userAccount.getRefundNo());// 退押金最新交易号
                accountEditor.putString("rentTradeNo", userAccount.getRentTradeNo());// 租车最新交易编号
                accountEditor.commit();
                Logger.log("5858","租车状态："+userAccount.getRentStatus()+"租车交易编号："+userAccount.getRentTradeNo());
                // ===================清空租车时间记录
                rentCarTimePrefs = getSharedPreferences("rentCarTime", MODE_PRIVATE);
                // Timing data from any earlier session is wiped on each successful login, before
                // the rental check below.
                SharedPreferences.Editor rentCarTimeEditor = rentCarTimePrefs.edit();
                rentCarTimeEditor.clear();
                rentCarTimeEditor.commit();

                // ===========判断用户租车状态
                if (userAccount.getRentStatus() == 1) {//1：正在租车

                    // Rent status 1 starts a lookup of the latest rental, keyed by "tradeId" with
                    // the account's rentTradeNo; the activity stays open until
                    // handleRentRecordResult finishes it.
                    rentRecordConfig = new RequestConfig.LatelyRentBikeConfig();
                    rentRecordData = new RequestData.LatelyRentBikeRecordData();
                    rentRecordData.setUserId(userAccount.getUserId());
                    rentRecordData.setKeyValue(userAccount.getRentTradeNo());
                    rentRecordData.setKeyWord("tradeId");
                    rentRecordConfig.addType();
                    rentRecordConfig.addData(rentRecordData);
                    accountWorker.latelyRentBikeRecord(rentRecordConfig);

                } else {
                    // Not renting: the login ends here with result code 1 for the caller.
                    setResult(1);
                    finish();
                }

                break;
            case -1:// 系统错误
                // Failure codes only show a message; the user stays on the form and can press
                // login again, which reuses logonConfig.
                UiUtils.showMessageRes(this, R.string.system_error);
                break;
            case 2:// 凭证失效

                UiUtils.showMessageRes(this, R.string.logon_information_overtime);
                break;
            case 3:// 用户不存在
                UiUtils.showMessageRes(this, R.string.acount_nonentity);
                break;
            case 4:// 手机号码或密码错误
                UiUtils.showMessageRes(this, R.string.logon_password_error);
                break;
            case 5:// 异地登陆
                UiUtils.showMessageRes(this, R.string.logon_in_other_device);
                break;
            case -2:// 版本过低

                UiUtils.showMessageRes(this, R.string.app_version_low);
                break;
            case -3:// 服务器停止使用

                UiUtils.showMessageRes(this, R.string.server_stop_use);
                break;
        }

    }

}
