/*
 * A recharge screen for topping up an account balance. The user taps one of six fixed amounts,
 * taps the recharge button, and picks Alipay or WeChat in a popup. submitCharge packs the stored
 * user id, decrypted password, device id and amount into a request on chargeWorker.
 * ChargeResultCallback then either passes the returned fields to the WeChat API or runs an Alipay
 * PayTask on a background thread. Payment outcomes come back three ways: onNewIntent with a "resp"
 * code, onActivityResult for Pingpp payments, and payHandler for Alipay. Each shows resultDialog,
 * and the first two also start a GetUserInfo account refresh whose response returns through
 * chargeWorker's callback.
 */
package com.dravaria.xiaochen.zbikestation.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.githang.statusbar.StatusBarCompat;
import com.dravaria.xiaochen.zbikestation.R;
import com.dravaria.xiaochen.zbikestation.context.AppContext;
import com.dravaria.xiaochen.zbikestation.context.PreferenceStore;
import com.dravaria.xiaochen.zbikestation.entity.PayResult;
import com.dravaria.xiaochen.zbikestation.entity.RequestConfig;
import com.dravaria.xiaochen.zbikestation.entity.RequestData;
import com.dravaria.xiaochen.zbikestation.entity.ResultBase;
import com.dravaria.xiaochen.zbikestation.entity.UserAccount;
import com.dravaria.xiaochen.zbikestation.entity.WXpayEntity;
import com.dravaria.xiaochen.zbikestation.ui.customview.LoadingDialog;
import com.dravaria.xiaochen.zbikestation.ui.customview.MessageDialog;
import com.dravaria.xiaochen.zbikestation.ui.customview.MessageDialog.DialogClickListener;
import com.dravaria.xiaochen.zbikestation.ui.customview.PayPopup;
import com.dravaria.xiaochen.zbikestation.utils.SecureCipher;
import com.dravaria.xiaochen.zbikestation.utils.Logger;
import com.dravaria.xiaochen.zbikestation.utils.UiUtils;
import com.dravaria.xiaochen.zbikestation.worker.GetUserInfo;
import com.dravaria.xiaochen.zbikestation.worker.UserAccountWorker;
import com.pingplusplus.android.Pingpp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.Map;

public class RechargeActivity extends AppCompatActivity implements View.OnClickListener {

    private SharedPreferences preferences;
    private Context context;
    private String userId;
    private String userPassword;
    /**
     * Field names and view ids differ; onClick maps ten20, ten30, ten50, ten60, ten80 and ten100
     * to the amounts 2, 5, 10, 20, 30 and 50.
     */
    private Button amount2Button,amount5Button,amount10Button,amount20Button,amount30Button,amount50Button,rechargeButton;
    private ImageButton backButton,closeButton;
    private TextView titleText,totalAmountText,hintText,detailText;
    /**
     * Zero means no amount is chosen yet; the recharge button only opens the payment popup once
     * onClick has set a nonzero value.
     */
    private int chargeAmount = 0;
    private FrameLayout loadingLayout,emptyLayout;
    private PreferenceStore accountHelper;
    private UserAccount pendingAccount,userAccount;
    private PayPopup payPopup;
    private LoadingDialog loadingDialog;
    private AppContext appContext;
    private IWXAPI wxApi;
    private String language="traffic_no";
    /**
     * Static, so the value is shared by every instance of this activity and survives recreation.
     * popupClickListener sets it to "alipay" or "wx", and ChargeResultCallback reads it to decide
     * whether a successful charge starts Alipay.
     */
    private static  String payChannel="";

    /**
     * Created on the first submit and then reused, so each later submitCharge calls addType and
     * addData again on the same object.
     */
    private RequestConfig.PingChargeConfig pingChargeConfig;
    private RequestData.PingChargeData pingChargeData;
    private String deviceType,orderNo,deviceImei;
    private int payState;
    private UserAccountWorker chargeWorker;
    private UserAccountWorker userInfoWorker;
    /**
     * All three dialogs report clicks to dialogCallback, which tells them apart by the type number
     * passed to the MessageDialog constructor.
     */
    private MessageDialog resultDialog,loginPromptDialog,callDialog;
    private DialogClickListener dialogCallback;
    /**
     * Created only on a successful payment. ChargeResultCallback hands any
     * GetUserInformationResults back to this object, so it must be set before such a result
     * arrives.
     */
    private GetUserInfo userInfoWorkerTask;

    /**
     * The message code startAlipay uses to post the Alipay result map to payHandler.
     */
    private static final int MSG_PAY_RESULT = 0x01;
    private static final int MSG_PAY_EXTRA = 0x02;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        //设置状态栏颜色
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.titlebg));
        //获取全局变量
        AppContext appContext = (AppContext) getApplication();
        //获取配置文件，获取账户数据
        preferences = getSharedPreferences("accountData", MODE_PRIVATE);
        // Set before initUserPreferences and initDialogs, which use it to reach the telephony
        // service and to build dialogs.
        context=this;
        language = appContext.getLanguage();

        // Order matters: the buttons and layouts are bound before any listener can fire, the
        // worker exists before any request, and initDialogs runs last to create loadingDialog and
        // dialogCallback, which the popup and result paths both need.
        initViews();//初始化布局数据
        initChargeWorker(); //初始化网络请求
        //获取用户信息
        initUserPreferences();
        //初始化提示信息
        initDialogs();

    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing "resp" extra gives 5, which matches no case, so nothing is shown.
        int resultCode = intent.getIntExtra("resp",5);
        switch (resultCode) {
            case 0: //成功
                // Dialog type 1 routes the confirm click to the branch in dialogCallback that
                // dismisses resultDialog.
                resultDialog = new MessageDialog(context, R.style.dialog, 1,"充值成功！","确定",dialogCallback);
                resultDialog.show();
                //查询用户账户信息
                userInfoWorkerTask = new GetUserInfo(chargeWorker,context);
                userInfoWorkerTask.getUserInfo();   //查用户状态
                break;
            case -1: //失败
                resultDialog = new MessageDialog(context,R.style.dialog,1,"充值失败，请稍后重试！","确定",dialogCallback);
                resultDialog.show();
                break;
            case -2: //用户取消
                resultDialog = new MessageDialog(context,R.style.dialog,1,"充值取消！","确定",dialogCallback);
                resultDialog.show();
                break;
        }
    }
    private void initDialogs() {
        loadingDialog = new LoadingDialog(this, R.style.dialog,"请稍候...");
        // One listener serves every MessageDialog. Type 3 is the login prompt and opens
        // LoginActivity, type 1 closes the current resultDialog, and type 0 is the call dialog.
        dialogCallback = new DialogClickListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm, int type) {
                if(type == 3){
                    loginPromptDialog.dismiss();
                    Intent intent=new Intent();
                    intent.setClass(context, LoginActivity.class);
                    startActivity(intent);
                }
                if(type == 1){
                    // resultDialog is replaced on every outcome, so this dismisses only the most
                    // recently created one.
                    resultDialog.dismiss();
                }
                if(type == 0){
                    // Either button closes the call dialog, but only confirm places the call
                    // first.
                    if(confirm){
                        // ACTION_CALL dials at once rather than opening the dialer, and on Android
                        // it needs the CALL_PHONE permission or startActivity throws
                        // SecurityException.
                        Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                        startActivity(intent);
                        callDialog.dismiss();
                    }else{
                        callDialog.dismiss();
                    }
                }
            }
        };
        // Built with type 3 so that its confirm click reaches the login branch of dialogCallback.
        loginPromptDialog = new MessageDialog(context, R.style.dialog, 3,"提示：","请先登录或注册！","确定",dialogCallback);

    }
    private void initUserPreferences() {
        // Reads the same "accountData" preferences file opened in onCreate.
        preferences =getSharedPreferences("accountData", MODE_PRIVATE);
        // getString returns null when no user id is stored, and that null is sent as-is in later
        // charge requests.
        userId = preferences.getString("userId",null);
        // The password is stored encrypted and is decrypted once here; submitCharge sends the
        // decrypted value.
        userPassword = SecureCipher.getInstance(this).decrypt(preferences.getString("userPassword", null));
        payState=0;
        // A fixed device type sent with every charge request.
        deviceType ="android";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId needs the READ_PHONE_STATE permission and throws SecurityException without
        // it; the id then stays null.
        try {
            deviceImei = tm.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    private void initChargeWorker(){
        // One worker serves both charge submissions and the post-payment account refresh, so every
        // response from it goes to ChargeResultCallback.
        chargeWorker = new UserAccountWorker((AppContext)getApplicationContext());
        chargeWorker.setCallback(new ChargeResultCallback());

    }
    private void initViews() {
        amount2Button = (Button)this.findViewById(R.id.ten20);
        amount2Button.setOnClickListener(this);
        amount5Button = (Button)this.findViewById(R.id.ten30);
        amount5Button.setOnClickListener(this);
        amount10Button = (Button)this.findViewById(R.id.ten50);
        amount10Button.setOnClickListener(this);
        amount20Button = (Button)this.findViewById(R.id.ten60);
        amount20Button.setOnClickListener(this);
        amount30Button =(Button)this.findViewById(R.id.ten80);
        amount30Button.setOnClickListener(this);
        amount50Button =(Button)this.findViewById(R.id.ten100);
        amount50Button.setOnClickListener(this);
        totalAmountText = (TextView)findViewById(R.id.tv_rcg_total_amount);
        backButton = (ImageButton)findViewById(R.id.head_back_btn);
        titleText =(TextView)findViewById(R.id.head_title_guide_text);
        titleText.setText(R.string.rechargemoney);
        // UiUtils supplies the back behaviour for the header button.
        backButton.setOnClickListener(UiUtils.createBackListener(this));
        rechargeButton = (Button)findViewById(R.id.btn_recharge_action);
        rechargeButton.setOnClickListener(this);
        // Must run before any callback touches loadingLayout or emptyLayout.
        initLoadingViews();//初始化等待会话框
        // Reads the shared preference store from the application object and starts an empty
        // UserAccount.
        initAccountState();//初始化账号全局变量
    }
    /**
     * Builds a new PingChargeData on each call. For example, choosing 20 and then WeChat sends
     * amount 20, channel "wx", charge type "balance", device type "android", the device id (null
     * if it could not be read) and the stored credentials. Any type other than "alipay" goes to
     * userWXCharge.
     */
    private void submitCharge(String type) {

        if (pingChargeConfig == null) {
            pingChargeConfig = new RequestConfig.PingChargeConfig();
        }
        pingChargeData = new RequestData.PingChargeData();
        pingChargeData.setDeviceImei(deviceImei);//设置参数
        pingChargeData.setChargeAmount(chargeAmount);//设置参数
        pingChargeData.setChargeChannel(type);//设置参数
        pingChargeData.setChargeType("balance");//设置参数
        pingChargeData.setDeviceType(deviceType);//设置参数
        pingChargeData.setUserId(userId);//设置参数
        pingChargeData.setUserPassword(userPassword);//设置参数
        pingChargeConfig.addType();
        pingChargeConfig.addData(pingChargeData);
        // Callers pass only the literals "alipay" and "wx", so type is never null here.
        if(type.equals("alipay")){
            chargeWorker.userAliCharge(pingChargeConfig);
        }else {
            chargeWorker.userWXCharge(pingChargeConfig);
        }

    }
    private void initLoadingViews() {
        // Only UserInfoCallback uses these two layouts: it hides the loading layout and shows the
        // empty layout on errors.
        loadingLayout = (FrameLayout) findViewById(R.id.fl_user_info_loading);
        emptyLayout = (FrameLayout) findViewById(R.id.fl_user_info_empty);
    }
    /**
     * 初始化账号信息
     * */
    private void initAccountState(){
        AppContext appContext = (AppContext)getApplication();
        // The application object owns this preference store; the activity only keeps a reference.
        accountHelper = appContext.getPreferences();
        pendingAccount = new UserAccount();
    }
    /**
     * 获取用户信息
     * */
    private void initUserInfoWorker() {
        // A separate worker whose responses go to UserInfoCallback instead of
        // ChargeResultCallback.
        userInfoWorker = new UserAccountWorker((AppContext)getApplicationContext());
        userInfoWorker.setCallback(new UserInfoCallback());
    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View view) {
        // Each amount button highlights itself, resets the other five, and stores its amount. For
        // example, tapping ten60 sets chargeAmount to 20 and shows "20".
        switch (view.getId()){
            case R.id.ten20:
                amount2Button.setBackgroundResource(R.drawable.recharge_btn_select);
                amount5Button.setBackgroundResource(R.drawable.recharge_btn_no);
                amount10Button.setBackgroundResource(R.drawable.recharge_btn_no);
                amount20Button.setBackgroundResource(R.drawable.recharge_btn_no);
                amount30Button.setBackgroundResource(R.drawable.recharge_btn_no);
                amount50Button.setBackgroundResource(R.drawable.recharge_btn_no);
                chargeAmount = 2;
                // The empty string prefix turns the int into text; setText with a bare int would
                // treat it as a string resource id.
                totalAmountText.setText(""+chargeAmount);
                break;
            case R.id.ten30:
                amount2Button.setBackgroundResource(R.drawable.recharge_btn_no);
                amount5Button.setBackgroundResource(R.drawable.recharge_btn_select);
                amount10Button.setBackgroundResource(R.drawable.recharge_btn_no);
                amount20Button.setBackgroundResource(R.drawable.recharge_btn_no);
                amount30Button.setBackgroundResource(R.drawable.recharge_btn_no);
                amount50Button.setBackgroundResource(R.drawable.recharge_btn_no);
                chargeAmount = 5;
                totalAmountText.setText(""+chargeAmount);
                break;
            case R.id.ten50:
                amount2Button.setBackgroundResource(R.drawable.recharge_btn_no);
                amount5Button.setBackgroundResource(R.drawable.recharge_btn_no);
                amount10Button.setBackgroundResource(R.drawable.recharge_btn_select);
                amount20Button.setBackgroundResource(R.drawable.recharge_btn_no);
                amount30Button.setBackgroundResource(R.drawable.recharge_btn_no);
                amount50Button.setBackgroundResource(R.drawable.recharge_btn_no);
                chargeAmount = 10;
                totalAmountText.setText(""+chargeAmount);
                break;
            case R.id.ten60:
                amount2Button.setBackgroundResource(R.drawable.recharge_btn_no);
                amount5Button.setBackgroundResource(R.drawable.recharge_btn_no);
                amount10Button.setBackgroundResource(R.drawable.recharge_btn_no);
                amount20Button.setBackgroundResource(R.drawable.recharge_btn_select);
                amount30Button.setBackgroundResource(R.drawable.recharge_btn_no);
                amount50Button.setBackgroundResource(R.drawable.recharge_btn_no);
                chargeAmount = 20;
                totalAmountText.setText(""+chargeAmount);
                break;
            case R.id.ten80:
                amount2Button.setBackgroundResource(R.drawable.recharge_btn_no);
                amount5Button.setBackgroundResource(R.drawable.recharge_btn_no);
                amount10Button.setBackgroundResource(R.drawable.recharge_btn_no);
                amount20Button.setBackgroundResource(R.drawable.recharge_btn_no);
                amount30Button.setBackgroundResource(R.drawable.recharge_btn_select);
                amount50Button.setBackgroundResource(R.drawable.recharge_btn_no);
                chargeAmount = 30;
                totalAmountText.setText(""+chargeAmount);
                break;
            case R.id.ten100:
                amount2Button.setBackgroundResource(R.drawable.recharge_btn_no);
                amount5Button.setBackgroundResource(R.drawable.recharge_btn_no);
                amount10Button.setBackgroundResource(R.drawable.recharge_btn_no);
                amount20Button.setBackgroundResource(R.drawable.recharge_btn_no);
                amount30Button.setBackgroundResource(R.drawable.recharge_btn_no);
                amount50Button.setBackgroundResource(R.drawable.recharge_btn_select);
                chargeAmount = 50;
                totalAmountText.setText(""+chargeAmount);
                break;
            case R.id.btn_recharge_action:
                // 提交指令
                if (chargeAmount == 0) {
                    // Shown while chargeAmount is still 0, that is, before any amount button has
                    // been tapped.
                    Toast.makeText(context,"请选择要充值的金额！",Toast.LENGTH_SHORT).show();
                } else {
                    // A new popup is built on each tap, and its buttons report to
                    // popupClickListener.
                    payPopup = new PayPopup(context, popupClickListener);
                    // Anchored on the R.id.gundong view and placed at the bottom centre of the
                    // screen.
                    payPopup.showAtLocation((View) findViewById(R.id.gundong), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                }

                break;
        }
    }
    private class UserInfoCallback implements UserAccountWorker.RequestCallback{
        @Override
        public void onPreUpdate() {

        }

        @Override
        public void onPostResult(ResultBase result) {
            // The loading layout is hidden first, whatever the outcome.
            loadingLayout.setVisibility(View.GONE);
            // Exceptions and empty results are checked before the result type, so both show the
            // worker's message and the empty layout.
            if (result.isException()) {
                // 操作发生错误
                UiUtils.showToast(RechargeActivity.this,result.getExMsg());
                emptyLayout.setVisibility(View.VISIBLE);
            } else if (result.isDataEmpty()) {
                // 未查找到任何相关结果
                UiUtils.showToast(RechargeActivity.this,result.getExMsg());
                emptyLayout.setVisibility(View.VISIBLE);

            } else if (result instanceof UserAccountWorker.UserAccountResult) {
                // 返回结果

                UserAccountWorker.UserAccountResult userResult = (UserAccountWorker.UserAccountResult)result;
                // Code 1 stores the account. Codes -1 and 2 show their error strings and the empty
                // layout; any other code only hides the loading layout.
                if (1 == userResult.getCode()) {
                    userAccount =userResult.getUserDetail();

                }else if (-1 == userResult.getCode()) {// 系统错误
                    UiUtils.showToastRes(RechargeActivity.this,R.string.uct_uinfo_error_code);
                    emptyLayout.setVisibility(View.VISIBLE);
                }else if (2 == userResult.getCode()) {// 用户密码错误
                    UiUtils.showToastRes(RechargeActivity.this,R.string.uct_uinfo_password_error_code);
                    emptyLayout.setVisibility(View.VISIBLE);

                }
            }
        }
    }

    /**
     * Handles only Pingpp payment requests that return RESULT_OK; other request codes and result
     * codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // 支付结果
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");

                /* 处理返回值
                 * "success" - 支付成功
                 * "fail"    - 支付失败
                 * "cancel"  - 取消支付
                 * "invalid" - 未安装微信客户端
                 * "unknown" - 未知错误
                 */
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                // "success" follows the same steps as code 0 in onNewIntent: a success dialog plus
                // an account refresh.
                if (result.equals("success")) {
                    resultDialog = new MessageDialog(context, R.style.dialog, 1,"充值成功！","确定",dialogCallback);
                    resultDialog.show();
                    //查询用户账户信息
                    userInfoWorkerTask = new GetUserInfo(chargeWorker,context);
                    userInfoWorkerTask.getUserInfo();   //查用户状态
                } else if (result.equals("fail")) {
                    resultDialog = new MessageDialog(context,R.style.dialog,1,"充值失败！","确定",dialogCallback);
                    resultDialog.show();
                } else if (result.equals("cancel")) {
                    // Cancel and unknown only toast, so dialogCallback is not involved for them.
                    Toast.makeText(context,"取消支付！",Toast.LENGTH_SHORT).show();

                } else if (result.equals("invalid")) {
                    // The "invalid" outcome gets a dialog that needs confirming, not a toast.
                    resultDialog = new MessageDialog(context,R.style.dialog,1,"未安装微信客户端！","确定",dialogCallback);
                    resultDialog.show();
                }else if (result.equals("unknown")) {
                    Toast.makeText(context,"未知错误！",Toast.LENGTH_SHORT).show();
                }

            }
        }
    }
    /**
     * Created while the activity is being constructed, on the main thread, so the Handler binds to
     * the main looper and the pay thread's result is handled where dialogs can be shown.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAY_RESULT: {
                    // msg.obj is the map returned by PayTask.payV2 in startAlipay; the cast relies
                    // on MSG_PAY_RESULT only ever carrying that map.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    // TextUtils.equals accepts null, so a missing status falls through to the
                    // failure dialog.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        resultDialog = new MessageDialog(context, R.style.dialog, 1,"充值成功！","确定",dialogCallback);
                        resultDialog.show();
                    } else if(TextUtils.equals(resultStatus, "6001")) {
                        resultDialog = new MessageDialog(context, R.style.dialog, 1,"取消充值！","确定",dialogCallback);
                        resultDialog.show();
                    }else{
                        resultDialog = new MessageDialog(context, R.style.dialog, 1,"充值失败！","确定",dialogCallback);
                        resultDialog.show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Receives responses to both charge requests and the GetUserInfo refresh, and picks the branch
     * by the runtime type of the result.
     */
    private class ChargeResultCallback implements UserAccountWorker.RequestCallback{

        @Override
        public void onPreUpdate() {

        }

        @Override
        public void onPostResult(ResultBase result) {
            // Dismissed for every response, including the account refresh that follows a payment.
            loadingDialog.dismiss();//将加载提示框关闭
            // Exceptions and empty results are caught before any type check, so a failed account
            // refresh ends in a toast and never reaches analyzeUserInfo.
            if (result.isException()) {
                // 操作发生错误
                payPopup.dismiss();
                UiUtils.showToast(RechargeActivity.this,result.getExMsg());

            } else if (result.isDataEmpty()) {
                // 未查找到任何相关结果
                payPopup.dismiss();
                UiUtils.showToast(RechargeActivity.this, result.getExMsg());

            } else if (result instanceof UserAccountWorker.UserWXChargeResults) {
                // The popup closes before the WeChat result is inspected, whatever its code.
                payPopup.dismiss();
                // 返回结果
                handleWxChargeResult((UserAccountWorker.UserWXChargeResults) result);
            } else if (result instanceof UserAccountWorker.UserPingChargeResults) {
                // 返回结果
                UserAccountWorker.UserPingChargeResults pingRt = (UserAccountWorker.UserPingChargeResults) result;
                // Code 1 returns an order string in getRsObject. With payChannel "alipay" it
                // starts the Alipay flow; with "wx" nothing more happens in this branch.
                if (1 == pingRt.getCode()) {// 成功
                    payPopup.dismiss();
                    if(payChannel.equals("alipay")){
                        startAlipay(pingRt.getRsObject());
                    }

                    // Logs the returned order string.
                    Logger.log("2018","code获取成功："+pingRt.getRsObject());
                } else if (-3 == pingRt.getCode()) {// 暂停服务
                    // Every known error code below closes the popup and shows its own string; an
                    // unlisted code leaves the popup open and shows nothing.
                    payPopup.dismiss();
                    UiUtils.showToastRes(RechargeActivity.this,R.string.server_stop_use);

                } else if (-2 == pingRt.getCode()) {// 版本过低
                    payPopup.dismiss();
                    UiUtils.showToastRes(RechargeActivity.this,R.string.app_version_low);

                } else if (-1 == pingRt.getCode()) {// 系统错误
                    payPopup.dismiss();
                    UiUtils.showToastRes(RechargeActivity.this,R.string.system_error);
                } else if (2 == pingRt.getCode()) {// 订单创建失败
                    payPopup.dismiss();
                    UiUtils.showToastRes(RechargeActivity.this,R.string.deal_create_fail);

                } else if (3 == pingRt.getCode()) {// 请求订单等待中
                    payPopup.dismiss();
                    UiUtils.showToastRes(RechargeActivity.this,R.string.request_deal_wait);

                } else if (4 == pingRt.getCode()) {// 支付方式错误
                    payPopup.dismiss();
                    UiUtils.showToastRes(RechargeActivity.this,R.string.pay_way_error);

                } else if (5 == pingRt.getCode()) {
                    payPopup.dismiss();
                    UiUtils.showToastRes(RechargeActivity.this,R.string.select_money_number);

                } else if (6 == pingRt.getCode()) {// 金额类型错误
                    payPopup.dismiss();
                    UiUtils.showToastRes(RechargeActivity.this,R.string.money_type_error);

                } else if (7 == pingRt.getCode()) {// 账号信息错误
                    payPopup.dismiss();
                    UiUtils.showToastRes(RechargeActivity.this,R.string.account_info_error);

                } else if (8 == pingRt.getCode()) {// 密码错误
                    payPopup.dismiss();
                    UiUtils.showToastRes(RechargeActivity.this,R.string.password_error2);

                } else if (9 == pingRt.getCode()) {// 账号被冻结
                    payPopup.dismiss();
                    UiUtils.showToastRes(RechargeActivity.this,R.string.account_ice);

                } else if (10 == pingRt.getCode()) {// 账号过期
                    payPopup.dismiss();
                    UiUtils.showToastRes(RechargeActivity.this,R.string.account_over_time);

                } else if (11 == pingRt.getCode()) {
                    payPopup.dismiss();
                    UiUtils.showToastRes(RechargeActivity.this,R.string.account_have_money);

                }
            }else  if(result instanceof UserAccountWorker.GetUserInformationResults){
                // Returns the refresh response to the GetUserInfo task that asked for it.
                userInfoWorkerTask.analyzeUserInfo((UserAccountWorker.GetUserInformationResults) result);
            }
        }
    }
    private void handleWxChargeResult(UserAccountWorker.UserWXChargeResults result) {
        // Code 1 carries the prepay fields; any other code shows the result's name as a toast.
        if (result.getCode() == 1) {
            WXpayEntity wxPay = result.getRsObject();

            sendWxPay(wxPay);//调用微信支付接口
        }else {
            Toast.makeText(context,result.getName(),Toast.LENGTH_SHORT).show();
        }

    }

    private void sendWxPay(WXpayEntity wxPay) {
        // A null entity sends nothing and shows no message; the loading dialog has already been
        // dismissed by then.
        if (wxPay != null) {
            PayReq request = new PayReq();
            // Copies the seven prepay fields one to one into the WeChat SDK request.
            request.appId = wxPay.getAppid();
            request.partnerId = wxPay.getPartnerid();
            request.prepayId = wxPay.getPrepayid();
            request.nonceStr = wxPay.getNoncestr();
            request.timeStamp = wxPay.getTimestamp();
            request.packageValue = wxPay.getPackageValue();
            request.sign = wxPay.getSign();
            request.extData = "app data";
            // Assigns the appContext field, which is unused up to this point, then registers this
            // activity with the application object before the request is sent.
            appContext = (AppContext) getApplication();
            wxApi=appContext.getWxApi();
            appContext.setCurrentActivity(this);

            // sendReq hands the request to the WeChat client through the shared API instance from
            // AppContext.
            wxApi.sendReq(request);
        }
    }
    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both pay buttons submit first, then record the channel and show the loading dialog.
            // ChargeResultCallback reads payChannel, so it must hold the channel of the latest
            // submission when the response is handled.
            switch (v.getId()) {
                case R.id.alipayButton:  //支付宝
                    submitCharge("alipay");
                    payChannel = "alipay";
                    loadingDialog.show();
                    break;
                case R.id.wechatButton:  //微信支付
                    submitCharge("wx");
                    payChannel = "wx";
                    loadingDialog.show();
                    break;
                case R.id.cancelBtn:
                    // Cancel only closes the popup and sends no request.
                    payPopup.dismiss();
                    break;
                default:
                    break;
            }
        }

    };

    private void startAlipay(final String orderInfo) {

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask is bound to this activity, which hosts the Alipay payment UI.
                PayTask alipay = new PayTask(RechargeActivity.this);
                // payV2 blocks until the payment finishes and then returns a result map, which is
                // why it runs on its own thread, not the main one.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                // Logs the whole result map at info level.
                Log.i("msp", result.toString());

                // The map is posted to payHandler so that PayResult parsing and the dialogs run on
                // the main thread.
                Message msg = new Message();
                msg.what = MSG_PAY_RESULT;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        // Each call starts a fresh thread, and the thread ends once its message is posted.
        payThread.start();
    }
}
