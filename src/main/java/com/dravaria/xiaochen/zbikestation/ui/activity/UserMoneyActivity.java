/*
 * Shows the wallet screen: deposit state, balance and verification status come from the
 * "accountData" SharedPreferences, and every user action builds a RequestConfig/RequestData pair
 * and hands it to one UserAccountWorker. Replies return through ResponseCallback.onPostResult,
 * which dismisses the loading dialog and dispatches by result class to the handle* methods; these
 * update views and write refundNo or zhima back to the same preferences so later refreshView calls
 * agree. A deposit goes deposit dialog, then PayPopup, then requestPingCharge. An alipay order is
 * paid on a worker thread and reported through payResultHandler, while other outcomes reach
 * onNewIntent or onActivityResult. Click listeners set up in onCreate rely on dialogs and the
 * worker that initDialogs and initWorker create at the end of onCreate.
 */
package com.dravaria.xiaochen.zbikestation.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.githang.statusbar.StatusBarCompat;
import com.dravaria.xiaochen.zbikestation.R;
import com.dravaria.xiaochen.zbikestation.context.AppContext;
import com.dravaria.xiaochen.zbikestation.entity.PayResult;
import com.dravaria.xiaochen.zbikestation.entity.RequestConfig;
import com.dravaria.xiaochen.zbikestation.entity.RequestData;
import com.dravaria.xiaochen.zbikestation.entity.ResultBase;
import com.dravaria.xiaochen.zbikestation.entity.UserIDMessage;
import com.dravaria.xiaochen.zbikestation.entity.WXpayEntity;
import com.dravaria.xiaochen.zbikestation.ui.customview.LoadingDialog;
import com.dravaria.xiaochen.zbikestation.ui.customview.MessageDialog;
import com.dravaria.xiaochen.zbikestation.ui.customview.PayPopup;
import com.dravaria.xiaochen.zbikestation.utils.Logger;
import com.dravaria.xiaochen.zbikestation.utils.SecureCipher;
import com.dravaria.xiaochen.zbikestation.utils.UiUtils;
import com.dravaria.xiaochen.zbikestation.worker.GetUserInfo;
import com.dravaria.xiaochen.zbikestation.worker.UserAccountWorker;
import com.pingplusplus.android.Pingpp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.Map;

/**
 * 我的钱包界面，包含押金缴纳与退款、充值、交易明细和芝麻认证等功能
 */
public class UserMoneyActivity extends AppCompatActivity {
    // 界面上涉及到的控件
    private TextView titleText, depositAmountText, balanceText, proveStatusText;
    /**
     * depositButton's text and enabled flag encode the deposit state: pay, refund, or locked while
     * a refund is pending. refreshView, handleAccountRefundResult and handleCancelRefundResult all
     * rewrite them.
     */
    private Button payButton, depositButton, approveButton, cancelRefundButton;
    private RelativeLayout detailLayout;
    private ImageButton backButton;
    private ImageView monthCardImage;
    // 控件监听器
    private MessageDialog.DialogClickListener dialogListener;
    // Dialog
    private LoadingDialog loadingDialog;
    /**
     * Every one of these MessageDialogs reports clicks to dialogListener, which tells them apart
     * by the type number passed to its constructor: 0 refund confirm, 1 single-button notices, 3
     * deposit, 5 auth prompt, 6 identity input, 7 identity confirm.
     */
    private MessageDialog authPromptDialog, refundConfirmDialog, depositDialog, notOpenDialog,
            refundSuccessDialog, resultDialog, idInputDialog, userInfoDialog;
    // 其他页面
    private Context context;
    /**
     * A new PayPopup is built each time the deposit dialog is confirmed; the field stays null
     * until then, which is why onPostResult checks it before dismissing.
     */
    private PayPopup payPopup;
    // 网络请求相关
    private UserAccountWorker accountWorker;
    private GetUserInfo userInfoWorker;
    /**
     * getUserIdConfig, zhimaConfig and pingChargeConfig are created once and receive addData on
     * every request, while the refund and cancel-refund configs are rebuilt per request.
     */
    private RequestConfig.AccountRefundConfig accountRefundConfig;
    private RequestConfig.PingChargeConfig pingChargeConfig;
    private RequestConfig.CancelRefundConfig cancelRefundConfig;
    private RequestConfig.GetUserZiMAConfig zhimaConfig;
    private RequestConfig.GetUserIDConfig getUserIdConfig;
    private RequestData.AccountRefundData accountRefundData;
    private RequestData.PingChargeData pingChargeData;
    private RequestData.CancelRefundData cancelRefundData;
    private RequestData.GetUserZiMaData zhimaData;
    private RequestData.GetUserIDData getUserIdData;
    // 预置参数key-value数据，包括用户信息，钱包信息等
    private static final int PAY_RESULT_MSG = 1;    // 支付宝付款相关常量
    /**
     * Taken from AppContext in launchWxPay rather than created by this activity.
     */
    private IWXAPI wxApi;
    private AppContext appContext;
    /**
     * Both fields open the same "accountData" preferences file; accountDataPrefs is the one the
     * result handlers write through.
     */
    private SharedPreferences accountDataPrefs, accountPrefs;
    /**
     * Static, so its value outlives this activity instance; the pay popup sets it and
     * handlePingChargeResult reads it to decide whether to start the Alipay flow.
     */
    private static String payChannel = "";
    // 界面上显示的变量和请求参数
    private int zhimaStatus, identStatus;
    /**
     * refundNo null or empty means no refund is pending. userPassword holds the decrypted password
     * sent with refund and charge requests.
     */
    private String userPassword, refundNo, depositAmount, balanceAmount, userId, deviceType,
            chargeType, spareY, spareZ, deviceImei;
    /**
     * Filled either from the input dialog (type 6) or from the server reply in handleUserIdResult,
     * and submitted by the type 7 confirm.
     */
    private String personName, personCard;

    /**
     * Listeners registered here dereference notOpenDialog, idInputDialog, loadingDialog and
     * accountWorker, which are assigned only by initDialogs and initWorker at the end of this
     * method. refreshView runs first and touches only the views already found above.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_money);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.titlebg));
        // Kept as a field so dialogs, toasts and anonymous listeners can use the activity as
        // Context.
        context = this;
        depositAmountText = (TextView) findViewById(R.id.textView_deposit_amount);
        balanceText = (TextView) findViewById(R.id.textView_balance_amount);
        proveStatusText = (TextView) findViewById(R.id.text_prove_status);
        //充值按钮的监听器
        payButton = (Button) findViewById(R.id.btn_paybal);
        // The new balance is picked up when this activity restarts, through onRestart's user-info
        // request.
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(UserMoneyActivity.this, RechargeActivity.class);
                startActivity(intent);
            }
        });
        // 交易明细箭头的监听器
        detailLayout = (RelativeLayout) findViewById(R.id.relat_detail);
        detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(UserMoneyActivity.this, DetailActivity.class);
                startActivity(intent);
            }
        });
        //撤销退款按钮的监听器
        cancelRefundButton = (Button) findViewById(R.id.btn_cancle_refund);
        // Reads refundNo fresh from preferences at click time, the id handleAccountRefundResult
        // stored. The reply is handled by handleCancelRefundResult.
        cancelRefundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelRefundConfig = new RequestConfig.CancelRefundConfig();
                cancelRefundData = new RequestData.CancelRefundData();
                accountDataPrefs = getSharedPreferences("accountData", Context.MODE_PRIVATE);
                refundNo = accountDataPrefs.getString("refundNo", null);
                cancelRefundData.setRefundId(refundNo);
                cancelRefundData.setUserId(userId);
                // Same addType-then-addData sequence as requestAccountRefund and
                // requestPingCharge.
                cancelRefundConfig.addType();
                cancelRefundConfig.addData(cancelRefundData);
                accountWorker.userCancelRefund(cancelRefundConfig);
            }
        });
        //点击缴纳充值或退押金的点击
        depositButton = (Button) findViewById(R.id.btn_pay_proved);
        // 月卡的点击监听器
        monthCardImage = (ImageView) findViewById(R.id.image_month_card);
        monthCardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The month card is not available yet; this single-button dialog is closed by the
                // type 1 branch of dialogListener.
                notOpenDialog.show();
            }
        });
        approveButton = (Button) findViewById(R.id.go_to_approve);
        approveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: identStatus 2 shows the input dialog; identStatus 1 sends a getUserID
                // request and the confirm dialog appears later from handleUserIdResult.
                accountDataPrefs = getSharedPreferences("accountData", Context.MODE_PRIVATE);
                zhimaStatus = accountDataPrefs.getInt("zhima", 0);
                identStatus = accountDataPrefs.getInt("identStatus", 0);

                //判断个人的实名认证状态：为0或2时需先输入用户信息，否则查询已有的用户信息
                if (identStatus == 0 || identStatus == 2) {
                    //若状态为0或2，则需要先输入用户信息
                    idInputDialog.show();

                    // Looked up after show(), once the dialog's content view exists, and kept in
                    // fields so the type 6 branch can read the typed values.
                    idCardEdit = (EditText) idInputDialog.findViewById(R.id.edit_id_card);
                    realNameEdit = (EditText) idInputDialog.findViewById(R.id.edit_real_name);
                    Logger.log("2019", "实名认证状态为0和2");
                } else {
                    //其他状态则查询用户信息，之后弹出确认信息的对话框
                    Logger.log("2019", "实名认证状态为1");
                    // Created lazily and reused; each click appends a fresh GetUserIDData.
                    if (getUserIdConfig == null) {
                        getUserIdConfig = new RequestConfig.GetUserIDConfig();
                    }
                    getUserIdData = new RequestData.GetUserIDData();
                    getUserIdData.setUserId(userId);
                    getUserIdConfig.addData(getUserIdData);

                    accountWorker.getUserID(getUserIdConfig);
                    // Closed again by onPostResult and by handleUserIdResult when the reply
                    // arrives.
                    loadingDialog.show();
                    Logger.log("2019", "查询用户信息！");
                }
            }
        });
        //刷新界面
        refreshView();
        //初始化控件
        initTitle();          //初始化标题控件
        initDialogs();
        initUserInfo();
        initWorker();
    }

    //    刷新界面，根据SharedPrefferences中的状态进行刷新
    private void refreshView() {
        // The "0.00" defaults parse to 0, so an account with nothing stored shows as unpaid with a
        // zero balance.
        accountDataPrefs = getSharedPreferences("accountData", Context.MODE_PRIVATE);
        depositAmount = accountDataPrefs.getString("depositAmount", "0.00");
        balanceAmount = accountDataPrefs.getString("balanceAmount", "0.00");
        refundNo = accountDataPrefs.getString("refundNo", null);
        zhimaStatus = accountDataPrefs.getInt("zhima", 0);
// 根据押金等信息动态地刷新界面控件
        if (Double.parseDouble(depositAmount) > 0){
            depositAmountText.setText("已缴纳");
        }else {
            depositAmountText.setText("未缴纳");
        }
        // The stored string is shown as-is after the currency sign, with no reformatting.
        balanceText.setText("￥"+balanceAmount);
        // Compared as a number, like the paid text above: "0.0", "0.00" and the default all select
        // the pay path here, and the click listener in initDialogs uses the same test.
        // The deposit button is unlocked first, so a refund that has cleared since shows no lock.
        depositButton.setEnabled(true);
        cancelRefundButton.setVisibility(View.INVISIBLE);
        if (Double.parseDouble(depositAmount) <= 0) {//用户没付过押金：点击跳转付押金，付过押金：申请退款
            depositButton.setText("充值");
        } else {
            // A pending refund locks the deposit button until a refresh finds it gone or
            // cancelRefundButton, via handleCancelRefundResult, withdraws it.
            if (refundNo != null && !refundNo.equals("")) //如已申请过退款
            {
                depositButton.setText("退款中");
                depositButton.setEnabled(false);
                cancelRefundButton.setVisibility(View.VISIBLE);
            } else {//没有申请退款
                depositButton.setText("退款");
            }
        }
        //显示认证状态，设置不同按钮的状态
        if (zhimaStatus == 1) {//已完成认证
            proveStatusText.setText("已认证");
            approveButton.setVisibility(View.INVISIBLE); //当已认证时，则直接不显示去认证的按钮；
        } else //未认证或认证失败
        {
            proveStatusText.setText("芝麻信用680分及以上免保证金");
            approveButton.setVisibility(View.VISIBLE);//当未认证时，显示去认证按钮；
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A missing "resp" extra defaults to 5, which falls into default and does nothing. Each
        // case rebuilds resultDialog, which the type 1 branch of dialogListener dismisses.
        super.onNewIntent(intent);
        // 支付返回结果值
        int resp = intent.getIntExtra("resp", 5);
        switch (resp) {
            case 0:// 充值成功
                resultDialog = new MessageDialog(context, R.style.dialog, 1,
                        "充值成功！", "确定", dialogListener);
                resultDialog.show();
                // The success case also re-fetches account data; the GetUserInformationResults
                // reply is parsed by this userInfoWorker in onPostResult and then redrawn with
                // refreshView.
                userInfoWorker = new GetUserInfo(accountWorker, context);
                userInfoWorker.getUserInfo();
                break;
            case -1:// 充值失败
                resultDialog = new MessageDialog(context, R.style.dialog, 1,
                        "充值失败，请稍后重试！", "确定", dialogListener);
                resultDialog.show();
                break;
            case -2:// 充值取消
                resultDialog = new MessageDialog(context, R.style.dialog, 1,
                        "充值取消！", "确定", dialogListener);
                resultDialog.show();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when returning from recharge, details or verification screens, so the wallet view
        // is redrawn from server data once the reply reaches onPostResult.
        userInfoWorker = new GetUserInfo(accountWorker, context);
        userInfoWorker.getUserInfo();
    }

    //实例化网络请求的worker对象，并且设置网络请求返回的callback
    private void initWorker() {
        // One worker carries every request on this screen, so all replies share the single
        // ResponseCallback.
        accountWorker = new UserAccountWorker((AppContext) getApplicationContext());
        accountWorker.setCallback(new ResponseCallback());
    }

    //    初始化个人信息有关的数据
    private void initUserInfo() {
        // 获取用户id、密码和手机Imei码等信息
        accountPrefs = getSharedPreferences("accountData", Context.MODE_PRIVATE);
        // May be null if nothing is stored; it is passed unchanged into every request.
        userId = accountPrefs.getString("userId", null);
        // The stored password is kept encrypted and decrypted here once for later refund and
        // charge requests.
        userPassword = SecureCipher.getInstance(this).decrypt(
                accountPrefs.getString("userPassword", null));
        deviceType = "android";
        // getDeviceId needs the READ_PHONE_STATE permission (without it the id stays null) and may
        // return null; the value is only forwarded with charge requests.
        try {
            deviceImei = ((TelephonyManager) (context.getSystemService(TELEPHONY_SERVICE)))
                    .getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        chargeType = "deposit";//充值类型为押金充值
    }

    //    实例化所有的dialog，并设置dialog的点击事件
    private void initDialogs() {
        // 加载等待提示框
        loadingDialog = new LoadingDialog(this, R.style.dialog, "请稍后...");
        // 提示框点击事件监听器
        dialogListener = new MessageDialog.DialogClickListener() {

            @Override
            public void onClick(Dialog dialog, boolean confirm, int type) {
                //缴纳保证金对话框：弹出选择支付方式的窗口
                if(type==3){
                    if(depositDialog!=null){
                        payPopup = new PayPopup(context, payPopupClickListener);
                        Logger.log("5858","confirm:"+confirm+"type"+type);
                        if (payPopup != null) {
                            payPopup.showAtLocation((View) findViewById(R.id.relat_detail),
                                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                        depositDialog.dismiss();

                    }
                }
                if (type == 5)//当确认认证时，跳转到实名认证页面。
                {
                    Intent intent = new Intent();
                    intent.setClass(context, AutonymProveActivity.class);
                    startActivity(intent);
                    authPromptDialog.dismiss();
                }

                // An empty field shows a toast and returns before dismiss, leaving the dialog open
                // so the user can correct it. The request's reply goes to handleZhimaResult.
                if (type == 6 && confirm) {
                    if (TextUtils.isEmpty(idCardEdit.getText().toString())) {
                        Toast.makeText(context,"身份证号不能为空！",Toast.LENGTH_SHORT).show();
                       return;
                    } else if (TextUtils.isEmpty(realNameEdit.getText().toString())) {
                        Toast.makeText(context,"真实姓名不能为空！",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    personName = realNameEdit.getText().toString();
                    personCard = idCardEdit.getText().toString();

                    if (zhimaConfig == null) {
                        zhimaConfig = new RequestConfig.GetUserZiMAConfig();
                    }
                    zhimaData = new RequestData.GetUserZiMaData();
                    zhimaData.setUserId(userId);
                    zhimaData.setPersonCard(personCard);
                    zhimaData.setPersonName(personName);
                    zhimaConfig.addData(zhimaData);
                    accountWorker.getUserZiMa(zhimaConfig);
                    idInputDialog.dismiss();
                }
                // 是否同意退款
                if (type == 0) {
                    if (confirm) {
                        requestAccountRefund();
                        refundConfirmDialog.dismiss();
                    } else {
                        refundConfirmDialog.dismiss();
                    }
                }
                // 单按钮提示框，点击后关闭
                if (type == 1) {
                    if (notOpenDialog != null) {
                        notOpenDialog.dismiss();
                    }
                    if (refundSuccessDialog != null) {
                        refundSuccessDialog.dismiss();
                    }
                    if (resultDialog != null) {
                        resultDialog.dismiss();
                    }
                }
                // Submits the personName and personCard last assigned in handleUserIdResult: the
                // real name, of which userInfoDialog shows only the masked form.
                if ( type== 7 && confirm) {
                    if (zhimaConfig == null) {
                        zhimaConfig = new RequestConfig.GetUserZiMAConfig();
                    }
                    zhimaData = new RequestData.GetUserZiMaData();
                    zhimaData.setUserId(userId);
                    zhimaData.setPersonCard(personCard);
                    zhimaData.setPersonName(personName);
                    zhimaConfig.addData(zhimaData);
                    accountWorker.getUserZiMa(zhimaConfig);
                    Logger.log("2019","提交用户真实信息");
                    userInfoDialog.dismiss();
                }
            }
        };
        // 押金支付对话框
        depositDialog = new MessageDialog(this, R.style.dialog, 3,
                "缴纳保证金", "确认缴纳保证金￥100.00", "确定", dialogListener);
        // 月卡未开放提示框
        notOpenDialog = new MessageDialog(context, R.style.dialog, 1,
                "暂未开放！", "确定", dialogListener);
        // 确认是否退款对话框
        refundConfirmDialog = new MessageDialog(this, R.style.dialog, 0, "申请退款",
                "你确定要退款吗？", "确定", "取消", dialogListener);
        // 退款成功
        refundSuccessDialog = new MessageDialog(context, R.style.dialog, 1,
                "退款申请成功\n五个工作日内退款到充值账户。", "确定", dialogListener);
        // 需要实名认证提示框
        authPromptDialog = new MessageDialog(this, R.style.dialog, 5,
                "认证提示", "请您先进行实名认证。", "去认证", dialogListener);
        // 未进行芝麻认证需要输入的个人信息弹出框
        idInputDialog = new MessageDialog(this, R.style.dialog, 6, dialogListener);
        // 查询用户信息页面
        userInfoDialog = new MessageDialog(this, R.style.dialog, 7, dialogListener);
        // Uses depositAmount as last read by refreshView: "0.00" opens the deposit dialog,
        // "100.00" opens the refund confirmation. While a refund is pending the button is
        // disabled, so neither opens.
        depositButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (Double.parseDouble(depositAmount) <= 0) {
                    depositDialog.show();
                } else {
                    refundConfirmDialog.show();
                }
            }
        });

    }

    //    向服务器申请退款
    private void requestAccountRefund() {
        // Built fresh per call. On success handleAccountRefundResult stores the returned refund id
        // that the cancel button later sends.
        accountRefundConfig = new RequestConfig.AccountRefundConfig();
        accountRefundData = new RequestData.AccountRefundData();
        accountRefundData.setRefundType("deposit");
        accountRefundData.setUserId(userId);
        accountRefundData.setUserPassword(userPassword);
        accountRefundConfig.addType();
        accountRefundConfig.addData(accountRefundData);
        accountWorker.accountRefund(accountRefundConfig);
    }

    private void initTitle() {
        titleText = (TextView) findViewById(R.id.head_title_guide_text);
        titleText.setText("我的钱包");
        backButton = (ImageButton) findViewById(R.id.head_back_btn);
        // Back navigation is delegated to the shared UiUtils listener.
        backButton.setOnClickListener(UiUtils.createBackListener(this));
    }

//    处理Ping++支付的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Handles the Ping++ payment activity result; any resultCode other than RESULT_OK is
        // ignored, and result strings outside the five listed show nothing.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = intent.getExtras().getString("pay_result");
                /**
                 * 处理返回值 "success" - 支付成功 "fail" - 支付失败 "cancel" - 取消支付 "invalid" -
                 * 微信未安装 "unknown" - 未知错误
                 */
                String errorMsg = intent.getExtras().getString("error_msg");
                String extraMsg = intent.getExtras().getString("extra_msg");
                if (result.equals("success")) {
                    Toast.makeText(context, "充值成功！", Toast.LENGTH_SHORT).show();
                } else if (result.equals("fail")) {
                    Toast.makeText(context, "充值失败！", Toast.LENGTH_SHORT).show();
                } else if (result.equals("cancel")) {
                    Toast.makeText(context, "取消支付！", Toast.LENGTH_SHORT).show();
                } else if (result.equals("invalid")) {
                    Toast.makeText(context, "未安装微信客户端！", Toast.LENGTH_SHORT).show();
                } else if (result.equals("unknown")) {
                    Toast.makeText(context, "未知错误！", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    //    向服务器提交请求
    private void requestPingCharge(String channel) {
        // The charge amount and type are fixed, so this path only ever requests the 100.00
        // deposit. Exactly "alipay" goes to userAliCharge; any other channel string goes to
        // userWXCharge.
        if (pingChargeConfig == null) {
            pingChargeConfig = new RequestConfig.PingChargeConfig();
        }
        pingChargeData = new RequestData.PingChargeData();
        pingChargeData.setDeviceImei(deviceImei);
        pingChargeData.setChargeAmount(100.00);
        pingChargeData.setChargeChannel(channel);
        pingChargeData.setChargeType("deposit");
        pingChargeData.setDeviceType(deviceType);
        pingChargeData.setUserId(userId);
        pingChargeData.setUserPassword(userPassword);
        pingChargeConfig.addType();
        pingChargeConfig.addData(pingChargeData);
        if (channel.equals("alipay")) {
            accountWorker.userAliCharge(pingChargeConfig);
        } else {
            accountWorker.userWXCharge(pingChargeConfig);
        }
    }

    private void handleWxChargeResult(UserAccountWorker.UserWXChargeResults results) {
        // Code 1 carries the signed order in getRsObject; any other code shows the server's
        // message text from getName.
        if (1 == results.getCode()) {
            WXpayEntity entity = results.getRsObject();
            // 调起微信支付
            launchWxPay(entity);
        } else {
            Toast.makeText(context, results.getName(), Toast.LENGTH_SHORT).show();
        }
    }

    // 调起微信支付
    private void launchWxPay(WXpayEntity wxPayEntity) {
        // A null entity is skipped with no message.
        if (wxPayEntity != null) {
            PayReq payRequest = new PayReq();
            // 设置微信参数
            payRequest.appId = wxPayEntity.getAppid();
            payRequest.partnerId = wxPayEntity.getPartnerid();
            payRequest.prepayId = wxPayEntity.getPrepayid();
            payRequest.nonceStr = wxPayEntity.getNoncestr();
            payRequest.timeStamp = wxPayEntity.getTimestamp();
            payRequest.packageValue = wxPayEntity.getPackageValue();
            payRequest.sign = wxPayEntity.getSign();

            // Fixed extra data attached to the request.
            payRequest.extData = "app data";
            appContext = (AppContext) getApplication();
            wxApi = appContext.getWxApi();
            // The activity is registered on AppContext before sendReq, so it is already in place
            // when the request leaves.
            appContext.setCurrentActivity(this);
            wxApi.sendReq(payRequest);
        }
    }

    //    处理芝麻认证的结果返回
    private void handleZhimaResult(UserAccountWorker.GetUserZiMaResults results) {
        // On code 1 the flag is persisted as zhima=1 so later refreshView calls keep showing the
        // verified state; commit writes synchronously. accountDataPrefs was assigned by
        // refreshView during onCreate.
        int code = results.getCode();
        String description = results.getName();
        Logger.log("2019", "获取到认证结果：code：" + code + description);
        if (code == 1) {
            Logger.log("2019", "获取到认证结果：code：" + code + description);
            Toast.makeText(context, "恭喜您芝麻认证成功！", Toast.LENGTH_SHORT).show();
            proveStatusText.setText("已认证");
            approveButton.setVisibility(View.INVISIBLE);
            SharedPreferences.Editor editor = accountDataPrefs.edit();
            editor.putInt("zhima", 1);
            editor.commit();
        } else {
            Toast.makeText(context, description, Toast.LENGTH_SHORT).show();
        }
    }

    //    处理查询用户信息请求的返回
    private void handleUserIdResult(UserAccountWorker.GetUserIDResults results) {
        // loadingDialog is dismissed here as well as in onPostResult; dismissing twice has no
        // further effect.
        int code = results.getCode();
        String description = results.getName();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        Logger.log("2019", "获取到认证结果：code：" + code + description);
        if (code == 1) {
            UserIDMessage bean = results.getRsObject();
            Logger.log("2019", "获取到用户信息：code：" + code + description +
                    "::" + results.getRsObject().toString());
            personCard = bean.getPersonCard();
            personName = bean.getPersonName();
            // A null or empty name or card aborts with a toast instead of opening the confirm
            // dialog.
            if (personCard == null || personName == null || personCard.equals("") || personName.equals("")) {
                Toast.makeText(context, "信息错误,未能验证！", Toast.LENGTH_SHORT).show();
            } else {
                userInfoDialog.show();
                // Found after show(), once the layout exists. The name keeps all but its first
                // character: a three-character name becomes "*" plus its last two; a one-character
                // name becomes "*". The card number is shown unmasked.
                realNameText = (TextView) userInfoDialog.findViewById(R.id.text_real_name);
                idCardText = (TextView) userInfoDialog.findViewById(R.id.text_id_card);
                realNameText.setText("*" + personName.substring(1));
                idCardText.setText(personCard);
            }
        } else {
            Toast.makeText(context, description, Toast.LENGTH_SHORT).show();
        }
    }

    //    处理用户撤销退款的请求返回
    private void handleCancelRefundResult(UserAccountWorker.UserCancelRefundResults results) {
        // Only the buttons change here; the stored refundNo is not touched by this method.
        int code = results.getCode();
        String description = results.getName();
        Logger.log("2019", "获取到认证结果：code：" + code + description);
        if (code == 1) {
            Toast.makeText(context, "退款申请已撤销！", Toast.LENGTH_SHORT).show();
            depositButton.setText("退款");
            depositButton.setEnabled(true);
            cancelRefundButton.setVisibility(View.INVISIBLE);
        } else {
            Toast.makeText(context, results.getName(), Toast.LENGTH_SHORT).show();// 错误返回
        }
    }

    //    处理请求退款的请求返回
    private void handleAccountRefundResult(ResultBase result) {
        // The cast matches the instanceof check in onPostResult that routes here.
        UserAccountWorker.AccountRefundResults refundResults = (UserAccountWorker.AccountRefundResults) result;
        if (1 == refundResults.getCode()) {
            depositButton.setText("退款中");
            depositButton.setEnabled(false);
            cancelRefundButton.setVisibility(View.VISIBLE);
            // 保存退款申请id.对应撤销申请
            SharedPreferences.Editor editor = accountDataPrefs.edit();
            // Stores the id the cancel button sends, and whose presence makes refreshView show the
            // pending state.
            editor.putString("refundNo", refundResults.getRsObject());
            editor.commit();

            refundSuccessDialog.show();
        } else {
            UiUtils.showMessage(this, refundResults.getName());
        }
    }

    //    处理充值请求的返回，支付宝渠道时调起支付宝支付
    private void handlePingChargeResult(ResultBase result) {
        // Code 1 closes the popup and, when payChannel is "alipay", pays the returned order
        // string. Other known codes close the popup and show a matching string resource, e.g. 8
        // shows password_error2. A code with no branch leaves the popup open and shows nothing.
        UserAccountWorker.UserPingChargeResults pingResults = (UserAccountWorker.UserPingChargeResults) result;
        if (1 == pingResults.getCode()) {
            payPopup.dismiss();
            payPopup.dismiss();//关闭窗口
            if (payChannel.equals("alipay")) {
                String orderInfo = pingResults.getRsObject();
                startAlipayPay(orderInfo);
            }
        } else if (-3 == pingResults.getCode()) {
            payPopup.dismiss();
            UiUtils.showMessage(this, R.string.server_stop_use);
        } else if (-2 == pingResults.getCode()) {
            payPopup.dismiss();
            UiUtils.showMessage(this, R.string.app_version_low);
        } else if (-1 == pingResults.getCode()) {
            payPopup.dismiss();
            UiUtils.showMessage(this, R.string.system_error);
        } else if (2 == pingResults.getCode()) {
            payPopup.dismiss();
            UiUtils.showMessage(this, R.string.deal_create_fail);
        } else if (3 == pingResults.getCode()) {
            payPopup.dismiss();
            UiUtils.showMessage(this, R.string.request_deal_wait);
        } else if (4 == pingResults.getCode()) {
            payPopup.dismiss();
            UiUtils.showMessage(this, R.string.pay_way_error);
        } else if (5 == pingResults.getCode()) {
            payPopup.dismiss();
            UiUtils.showMessage(this, R.string.select_money_number);
        } else if (6 == pingResults.getCode()) {
            payPopup.dismiss();
            UiUtils.showMessage(this, R.string.money_type_error);
        } else if (7 == pingResults.getCode()) {
            payPopup.dismiss();
            UiUtils.showMessage(this, R.string.account_info_error);
        } else if (8 == pingResults.getCode()) {
            payPopup.dismiss();
            UiUtils.showMessage(this, R.string.password_error2);
        } else if (9 == pingResults.getCode()) {
            payPopup.dismiss();
            UiUtils.showMessage(this, R.string.account_ice);
        } else if (10 == pingResults.getCode()) {
            payPopup.dismiss();
            UiUtils.showMessage(this, R.string.account_over_time);
        } else if (11 == pingResults.getCode()) {
            payPopup.dismiss();
            UiUtils.showMessage(this, R.string.account_have_money);
        }
    }

    /****************************************** 支付宝支付接口相关 ***********************************************/
    //处理支付宝支付结果：
    private Handler payResultHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_RESULT_MSG:
                    // The map is the payV2 result that startAlipayPay puts in msg.obj.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        resultDialog = new MessageDialog(context, R.style.dialog, 1,
                                "充值成功！", "确定", dialogListener);
                        resultDialog.show();
                    } else if(TextUtils.equals(resultStatus, "6001")){
                        // 用户中途取消
                        resultDialog = new MessageDialog(context, R.style.dialog, 1,
                                "取消充值！", "确定", dialogListener);
                        resultDialog.show();
                    } else {
                        resultDialog = new MessageDialog(context, R.style.dialog, 1,
                                "充值失败！", "确定", dialogListener);
                        resultDialog.show();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * payV2 blocks until payment finishes, so it runs on a separate thread and the result is
     * handed back through payResultHandler; its second argument asks the SDK to show its own
     * loading indicator.
     */
    private void startAlipayPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(UserMoneyActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = PAY_RESULT_MSG;
                msg.obj = result;
                // Passes the result back to the main thread, where views may be touched.
                payResultHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /******************************************** 界面按钮点击监听器 *************************************************/

    private EditText realNameEdit, idCardEdit;  //弹出的输入身份证和芝麻认证有关用户信息的输入框
    /**
     * Assigned in handleUserIdResult after userInfoDialog is shown.
     */
    private TextView realNameText, idCardText;

    /**
     * The two pay buttons send the charge request, record the channel and show the loading dialog;
     * cancel only closes the popup.
     */
    private View.OnClickListener payPopupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.alipayButton:
                    requestPingCharge("alipay");
                    // Read by handlePingChargeResult when the reply arrives to decide whether to
                    // start the Alipay flow.
                    payChannel = "alipay";
                    loadingDialog.show();
                    break;
                case R.id.wechatButton:
                    requestPingCharge("wx");
                    payChannel = "wx";
                    loadingDialog.show();
                    break;
                case R.id.cancelBtn:
                    payPopup.dismiss();
                    break;

                default:
                    break;
            }
        }
    };

    /********************************************  数据回调监听器 *******************************************/

    private class ResponseCallback implements UserAccountWorker.RequestCallback {

        /**
         * Nothing to do before a request; the loading dialog is shown by the callers themselves.
         */
        @Override
        public void onPreUpdate() {
        }

        @Override
        public void onPostResult(ResultBase result) {
            Logger.log("2019", "得到返回结果" + result);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            if (result.isException()) {
                if (payPopup != null) //如没有关闭充值控件，则关闭
                    payPopup.dismiss();
                UiUtils.showMessage(UserMoneyActivity.this, result.getExMsg());
            } else if (result.isDataEmpty()) {
                if (payPopup != null) {
                    payPopup.dismiss();
                }
                UiUtils.showMessage(UserMoneyActivity.this, result.getExMsg());
            } else {
                //分别使用不同的方法处理微信和支付宝充值的结果
                if (result instanceof UserAccountWorker.UserWXChargeResults) {
                    // The WeChat reply closes the popup before launching payment, whatever its
                    // code.
                    payPopup.dismiss();
                    handleWxChargeResult((UserAccountWorker.UserWXChargeResults) result);
                } else if (result instanceof UserAccountWorker.UserPingChargeResults) {
                    handlePingChargeResult(result);
                } else if (result instanceof UserAccountWorker.AccountRefundResults) {
                    handleAccountRefundResult(result);
                } else if (result instanceof UserAccountWorker.UserCancelRefundResults) {
                    handleCancelRefundResult((UserAccountWorker.UserCancelRefundResults) result);
                } else if (result instanceof UserAccountWorker.GetUserIDResults) {
                    handleUserIdResult((UserAccountWorker.GetUserIDResults) result);
                } else if (result instanceof UserAccountWorker.GetUserZiMaResults) {
                    handleZhimaResult((UserAccountWorker.GetUserZiMaResults) result);
                } else if (result instanceof UserAccountWorker.GetUserInformationResults) {
                    // analyzeUserInfo updates the stored account data first, so the following
                    // refreshView redraws from the new values.
                    userInfoWorker.analyzeUserInfo((UserAccountWorker.GetUserInformationResults) result);//更新SharedPreference中的信息
                    refreshView();//重绘界面
                }
            }
        }
    }
}
