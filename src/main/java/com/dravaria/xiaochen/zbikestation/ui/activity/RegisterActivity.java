/*
 * Runs the sign-up screen: the user asks for an SMS code for a phone number, then submits phone,
 * code and password, and on success the screen logs in with the same credentials and opens
 * MainActivity. All three requests (send code, check code, log in) go through one
 * UserAccountWorker, and each result comes back to WorkerResultCallback, which routes it by its
 * runtime type to onSendSmsCodeResult, onCheckSmsCodeResult or onUserLogonResult. The phoneNumber
 * and password fields hold the values from the latest register click, and submitLogon reuses them.
 * Request configs are created on first use and reused; each send calls addType and then addData on
 * the config before handing it to the worker.
 */
package com.dravaria.xiaochen.zbikestation.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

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
import com.dravaria.xiaochen.zbikestation.utils.StringDateUtil;
import com.dravaria.xiaochen.zbikestation.utils.UiUtils;
import com.dravaria.xiaochen.zbikestation.worker.UserAccountWorker;

/**
 * 用户注册活动
 * 功能：注册帐号
 */
public class RegisterActivity extends AppCompatActivity {


    /**
     * The input widgets are read only when a button is clicked, and their text is copied into
     * phoneNumber, smsCode and password at that moment.
     */
    private EditText phoneEdit;
    private EditText passwordEdit;
    private EditText codeEdit;
    private CheckBox agreeCheckBox;

    private TextView titleText;
    private ImageButton backButton;

    private Button registerButton;
    private TextView agreementText;

    private Button sendCodeButton;

    /**
     * Sends all network requests for this screen; its callback is set in initWorker, and every
     * result is handled in WorkerResultCallback.
     */
    private UserAccountWorker userAccountWorker;
    private PreferenceStore preferences;
    /**
     * Assigned only after a successful login, when the account data is written to the
     * "accountData" preferences.
     */
    private SharedPreferences accountPrefs;  //本地账户数据

    /**
     * Locks the send-code button for the wait period after each send request.
     */
    private CodeCountDownTimer countDownTimer;

    /**
     * Shown when a register click passes the agreement check, and dismissed when the code-check
     * result or an error arrives.
     */
    private LoadingDialog registerDialog;
    /**
     * Shown by submitLogon and dismissed by onUserLogonResult or by the error branches of the
     * callback.
     */
    private LoadingDialog loginDialog;

    /**
     * Created together with sendSmsCodeData on the first send and reused for later sends; only the
     * phone number is updated on each send.
     */
    private RequestConfig.RegisterSmsCodeConfig smsCodeConfig;
    private RequestData.RegisterSendSmsCodeData sendSmsCodeData;
    /**
     * The config is reused across register clicks, while checkSmsCodeData is rebuilt on each
     * click.
     */
    private RequestConfig.CheckSmsCodeConfig2 checkSmsCodeConfig;
    private RequestData.CheckSmsCodeData2 checkSmsCodeData;
    private UserAccount userAccount;
    /**
     * Overwritten by both the send-code click and the register click; submitLogon sends the values
     * from the latest register click.
     */
    private String phoneNumber;
    private String password;
    private String smsCode;

    //注册时登陆的相关信息
    private String deviceType;
    /**
     * Stays null if reading the device id throws a SecurityException.
     */
    private String deviceImei;
    private String pushChannel;
    private String deviceProducer;
    private String deviceVersion;

    /**
     * Set to this activity in onCreate; used to get the telephony service and to show toasts.
     */
    private Context context;
    /**
     * Created on the first login and reused; loginInData is rebuilt on each login.
     */
    private RequestConfig.UserLogonConfig userLogonConfig;
    private RequestData.LoginInData loginInData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The timer and both dialogs are built before initViews, because the click listeners use
        // them. The worker and the device info are ready before any click can happen, since clicks
        // only arrive after onCreate returns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.titlebg));
        context = this;

        preferences = ((AppContext)getApplication()).getPreferences();
        // Runs for 60,000 ms and ticks every 1,000 ms, so the button counts down from about 59
        // seconds and then resets in onFinish.
        countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
        userAccount = new UserAccount();
        registerDialog = new LoadingDialog(RegisterActivity.this, R.style.dialog,"注册中...");
        loginDialog = new LoadingDialog(RegisterActivity.this,R.style.dialog,"登录中...");

        //initViews()，调用了initHeader方法，初始化各个组件。
        initViews();
        initWorker();
        initDeviceInfo();
    }

    @Override
    protected void onDestroy() {
        // 离开页面时停止验证码倒计时
        countDownTimer.cancel();
        super.onDestroy();
    }

    private void initDeviceInfo() {
        //设备信息
        deviceType = "Android";
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)    ;
        // getDeviceId requires the READ_PHONE_STATE permission; without it the id stays null. It
        // can return null on devices without telephony, and that value is then sent as-is in the
        // login request.
        try {
            // When the call throws, the exception is only printed and deviceImei keeps its null
            // value for the login request.
            deviceImei = telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        pushChannel = "jiguang";
        deviceProducer = android.os.Build.MANUFACTURER;
        deviceVersion = android.os.Build.MODEL;
    }

    private void initWorker() {
        // The worker is built with the application object rather than the activity.
        userAccountWorker = new UserAccountWorker(((AppContext)getApplicationContext()));
        // The worker delivers all three kinds of result to this one callback.
        userAccountWorker.setCallback(new WorkerResultCallback());
    }

    private void initViews() {

        initHeader();

        agreeCheckBox = (CheckBox)findViewById(R.id.checkBox);

        phoneEdit = (EditText)findViewById(R.id.signup_phone_num_Edta);

        codeEdit = (EditText)findViewById(R.id.signup_verify_num_Edta);

        passwordEdit = (EditText)findViewById(R.id.signup_password_Edit);

        registerButton=(Button)findViewById(R.id.sure_register);
        registerButton.setOnClickListener(new RegisterClickListener());

        agreementText = (TextView)findViewById(R.id.text_user_agree);
        // Opens the user agreement screen on top of this one, so Back returns here with the
        // entered text kept.
        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(RegisterActivity.this,UserAgreementActivity.class);
                startActivity(intent);
            }
        });

        //点击"获取验证码"按钮，向手机发送验证码。
        sendCodeButton = (Button)findViewById(R.id.btn_getmsmcode);
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number is read when the button is clicked; an invalid number gets a
                // toast from isPhoneValid and no request is sent.
                phoneNumber = phoneEdit.getText().toString();
                    //调用isPhoneValid方法时，先用toast弹出一次用户手机号码的错误的信息。
                    if (isPhoneValid(phoneNumber)) {
                        //计时器开始计时
                        countDownTimer.start();
                        if (smsCodeConfig == null) {
                            smsCodeConfig = new RequestConfig.RegisterSmsCodeConfig();
                            sendSmsCodeData = new RequestData.RegisterSendSmsCodeData();
                        }
                        sendSmsCodeData.setPhoneNumber(phoneNumber);
                        // Called on each send, in this order, on the same reused config object.
                        smsCodeConfig.addType();
                        smsCodeConfig.addData(sendSmsCodeData);
                        userAccountWorker.registerGetSmsCode(smsCodeConfig);
                }
            }
        });
    }

    private void initHeader() {
        titleText = (TextView)findViewById(R.id.head_title_guide_text);
        //获取返回按钮，点击返回按钮，退出本活动
        backButton = (ImageButton)findViewById(R.id.head_back_btn);
        backButton.setOnClickListener(UiUtils.createBackListener(this));

    }

    //计时器
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The button is made unclickable again on every tick. For example, at 45,300 ms
            // remaining, integer division gives 45 and the label reads "(45)s重新发送".
            sendCodeButton.setClickable(false);
            sendCodeButton.setText("("+ millisUntilFinished / 1000+")s重新发送");
        }

        @Override
        public void onFinish() {
            // Runs after the 60 s have passed and makes the button usable again.
            sendCodeButton.setText("重新获取");
            sendCodeButton.setClickable(true);
        }
    }

    //注册点击的监听
    private class RegisterClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Unless the agreement box is checked, only a toast is shown: no dialog and no
            // request.
            if(agreeCheckBox.isChecked()) {
                // The dialog is shown before the request and closed in onCheckSmsCodeResult or in
                // the error branches of the callback.
                registerDialog.show();
                Logger.debug("8888", "注册监听。");
                phoneNumber = phoneEdit.getText().toString();
                smsCode = codeEdit.getText().toString();
                password = passwordEdit.getText().toString();
                userAccount.setPhoneNumber(phoneNumber);
                userAccount.setUserPassword(password);
                if (checkSmsCodeConfig == null) {
                    checkSmsCodeConfig = new RequestConfig.CheckSmsCodeConfig2();
                }
                // A new data object is built on each click and added to the reused config.
                checkSmsCodeData = new RequestData.CheckSmsCodeData2();
                checkSmsCodeData.setUserPassword(password);
                checkSmsCodeData.setPhoneNumber(phoneNumber);
                checkSmsCodeData.setSmsCode(smsCode);
                // Marks the code check as part of registration.
                checkSmsCodeData.setSmsType("register");
                checkSmsCodeConfig.addType();
                checkSmsCodeConfig.addData(checkSmsCodeData);
                // The result comes back as CheckSmsCodeResults2 and is handled in
                // onCheckSmsCodeResult.
                userAccountWorker.checkGetSmsCode2(checkSmsCodeConfig);
            }else{
                Toast.makeText(context,"清先接受用户协议，再注册。",Toast.LENGTH_SHORT).show();
            }
        }
    }


    //通过callback，Worker的异步执行方法完成返回在这个回调中接收
    private class WorkerResultCallback implements UserAccountWorker.RequestCallback{
        @Override
        public void onPreUpdate() {
        }

        @Override
        public void onPostResult(ResultBase result) {
            Logger.debug("6666", "code:"+result);
            // The error and empty-data branches close both dialogs, because the callback cannot
            // tell which request failed. The message comes from the result's getExMsg.
            if(result.isException()) {
                if(registerDialog!=null){
                    registerDialog.dismiss();
                }
                if(loginDialog != null){
                    loginDialog.dismiss();
                }
                UiUtils.showToast(RegisterActivity.this, result.getExMsg());
            }else if(result.isDataEmpty()) {
                if(registerDialog!=null){
                    registerDialog.dismiss();
                }
                if(loginDialog != null){
                    loginDialog.dismiss();
                }
                UiUtils.showToast(RegisterActivity.this, result.getExMsg());
            }else if(result instanceof UserAccountWorker.SendSmsCodeResults){
                onSendSmsCodeResult((UserAccountWorker.SendSmsCodeResults) result);
                }else if(result instanceof UserAccountWorker.CheckSmsCodeResults2){
                onCheckSmsCodeResult((UserAccountWorker.CheckSmsCodeResults2) result);
                }else if(result instanceof UserAccountWorker.UserLogonResults){
                onUserLogonResult((UserAccountWorker.UserLogonResults) result);
                }
            }
    }

    /**
     * Returns true only for a non-empty number that passes StringDateUtil.isPhoneNumber. Otherwise
     * it shows a toast and returns false, and an empty input gets the "empty" message rather than
     * the format message.
     */
    private boolean isPhoneValid(String phoneNumber) {
        boolean isValid = false;
        if(TextUtils.isEmpty(phoneNumber)) {
            UiUtils.showToast(this, R.string.login_phoneNumber_empty);
        }else if(!StringDateUtil.isPhoneNumber(phoneNumber)) {
            UiUtils.showToast(this,R.string.login_phoneNumber_error);
        }else{
            isValid = true;
        }
        return isValid;
    }

    //发送验证码的结果处理
    private void onSendSmsCodeResult(UserAccountWorker.SendSmsCodeResults result) {
        // Each known server code maps to a toast, and unknown codes do nothing. The countdown
        // started on click keeps running whatever the code is.
        switch (result.getCode()) {
            case -3:
                UiUtils.showToast(this,R.string.server_stop_use);
                break;
            case -2:
                UiUtils.showToast(this,R.string.app_version_low);
                break;
            case -1:
                UiUtils.showToast(this,R.string.system_error);
                break;
            case 1:
                UiUtils.showToast(this,R.string.success_code);
                break;
            case 2:
                UiUtils.showToast(this,R.string.send_fail_resend);
                break;
            case 3:
                UiUtils.showToast(this,R.string.phone_number_error);
                break;
            case 4:
                UiUtils.showToast(this,R.string.user_register_logon);
                break;
            case 5:
                UiUtils.showToast(this,R.string.sms_code_send_waiting);
                break;
            case 6:
                UiUtils.showToast(this,R.string.sms_code_over_limit);
                break;
            default:
                break;
        }
    }


    /**
     * 校验验证码的结果处理，注册成功后提交登陆。
     * @param result
     */
    private void onCheckSmsCodeResult(UserAccountWorker.CheckSmsCodeResults2 result) {
        Logger.debug("6666", "code:"+result.getCode());
        // The register dialog is closed for every code, before the switch.
        if(registerDialog!=null){
            registerDialog.dismiss();
        }
        switch (result.getCode()) {
            case -3:
                UiUtils.showToast(this,R.string.server_stop_use);
                break;
            case -2:
                UiUtils.showToast(this,R.string.app_version_low);
                break;
            case -1:
                UiUtils.showToast(this,R.string.system_error);
                break;
            // Code 1 means the registration was accepted. The login request goes out first, with
            // the phone and password from the register click, and the success toast is shown while
            // the login dialog is up.
            case 1:
                //用户注册成功后，立即登陆。

                submitLogon();
                UiUtils.showToast(this,R.string.commit_success);
                break;
            case 2:
                UiUtils.showToast(this,R.string.sms_code_error);
                break;
            case 3:
                UiUtils.showToast(this,R.string.sms_code_over_time);
                break;
            default:
                break;
        }

    }

    //注册成功后，登陆。
    private void submitLogon() {
        // The dialog is shown before the request and closed in onUserLogonResult or in the error
        // branches of the callback.
        loginDialog.show();
        //调用登录的接口。
        if (userLogonConfig == null) {
            userLogonConfig = new RequestConfig.UserLogonConfig();
        }
        // Carries the same phone and password that were just registered, plus the device details
        // read in initDeviceInfo.
        loginInData = new RequestData.LoginInData();
        loginInData.setPhoneNumber(phoneNumber);
        loginInData.setUserPassword(password);
        loginInData.setDeviceImei(deviceImei);
        loginInData.setDeviceProducer(deviceProducer);
        loginInData.setDeviceType(deviceType);
        loginInData.setDeviceVersion(deviceVersion);
        // Logs in with the "signin" type.
        loginInData.setLoginType("signin");
        loginInData.setPushChannel("jiguang");
        loginInData.setDeviceType(deviceType);
        userLogonConfig.addType();
        userLogonConfig.addData(loginInData);
        // The result comes back as UserLogonResults and is handled in onUserLogonResult.
        userAccountWorker.userLogon(userLogonConfig);
    }


    private void onUserLogonResult(UserAccountWorker.UserLogonResults result) {
        // The login dialog is closed for every code, before the switch.
        if(loginDialog!=null){
            loginDialog.dismiss();
        }
        switch (result.getCode()) {
            case -3:
                UiUtils.showToast(this, R.string.server_stop_use);
                break;
            case -2:
                UiUtils.showToast(this, R.string.app_version_low);
                break;
            case -1:
                UiUtils.showToast(this, R.string.system_error);
                break;
            case 1:
                // 存ID，存账号，存密码等用户信息。
                accountPrefs = getSharedPreferences("accountData", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = accountPrefs.edit();
                // The phone and password are passed through SecureCipher.encrypt before storage;
                // the other fields are stored as returned by the server.
                editor.putString("userPhonenum", SecureCipher.getInstance(this).encrypt(phoneNumber));
                editor.putString("userPassword", SecureCipher.getInstance(this).encrypt(password));
                UserAccount userAccount = result.getRsObject();
                // The user id comes from the login response object, not from local input.
                editor.putString("userId", userAccount.getUserId());
                editor.putInt("logon", 1);  //本地数据，登录成功的标志
                editor.putInt("loginStatus",1); //本地的存储的数据，标志登录是否成功。
                editor.putString("depositAmount", "" + userAccount.getDepositAmount());
                editor.putString("balanceAmount", "" + userAccount.getBalanceAmount());
                editor.putInt("rentStatus", userAccount.getRentStatus());
                editor.putInt("identStatus", userAccount.getIdentStatus());
                editor.putInt("noticeStatus", userAccount.getNoticeStatus());
                editor.putString("nickImage",userAccount.getNickImage());
                editor.putString("nickName",userAccount.getNickName());
                editor.putString("depositAmount",userAccount.getDepositAmount());
                editor.putString("balanceAmount",userAccount.getBalanceAmount());
                editor.putInt("zhima",userAccount.getAlizmStatus());
                editor.putString("refundNo",userAccount.getRefundNo());
                editor.putString("rentTradeNo",userAccount.getRentTradeNo());
                // commit writes synchronously, so the values are on disk before MainActivity
                // starts.
                editor.commit();
                //进入主页
                Intent intent = new Intent();
                intent.setClass(this,MainActivity.class);
                startActivity(intent);
                // Finishing this screen keeps Back on the main screen from returning to
                // registration.
                RegisterActivity.this.finish();
                break;
            case 3:
                UiUtils.showToast(this, R.string.acount_nonentity);
                break;
            case 4:
                UiUtils.showToast(this, R.string.logon_password_error);
                break;
            case 5:
                UiUtils.showToast(this, R.string.logon_in_other_device);
                break;
            case 2:
                UiUtils.showToast(this, R.string.logon_information_overtime);
                break;
            default:
                break;

        }
    }


 }
