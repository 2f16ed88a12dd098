package com.dravaria.xiaochen.zbikestation.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dravaria.xiaochen.zbikestation.AppTestBase;
import com.dravaria.xiaochen.zbikestation.R;
import com.dravaria.xiaochen.zbikestation.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet's jobs through its screens: its state, the deposit paid with Alipay and WeChat, the
 * top-up, and the deposit refund asked for and withdrawn. Payments are made by the test in the
 * payer's place: the Alipay stand-in pays when told to, and a WeChat order is paid at its notify
 * URL, after which the test hands WXPayEntryActivity the answer WeChat sends.
 */
public class WalletJobsTest extends AppTestBase {

    @After
    public void payNoMore() {
        PayTask.setPay(false);
    }

    @Test
    public void walletShowsDepositBalanceAndCreditAsTheServerReports() throws Exception {
        BackendServer.Account account = logIn("13800138001", "secret1");
        click(launch(MainActivity.class), R.id.relat_moneybag);   // the drawer's 我的钱包
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(UserMoneyActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<UserMoneyActivity> wallet = Robolectric.buildActivity(UserMoneyActivity.class, opened).setup();
        assertEquals("未缴纳", text(wallet.get(), R.id.textView_deposit_amount));
        assertEquals("￥0.0", text(wallet.get(), R.id.textView_balance_amount));
        assertEquals(View.VISIBLE, wallet.get().findViewById(R.id.go_to_approve).getVisibility());

        account.depositCents = 10000;
        account.balanceCents = 1250;
        account.alizmStatus = 1;
        returnTo(wallet);
        waitForText(wallet.get(), R.id.textView_deposit_amount, "已缴纳");
        assertEquals("￥12.5", text(wallet.get(), R.id.textView_balance_amount));
        assertEquals("已认证", text(wallet.get(), R.id.text_prove_status));
        assertEquals(View.INVISIBLE, wallet.get().findViewById(R.id.go_to_approve).getVisibility());
    }

    @Test
    public void depositPaidWithAlipay() throws Exception {
        BackendServer.Account account = logIn("13800138002", "secret1");
        // A new user whose log-in reply carried no deposit amount has none stored.
        app.getSharedPreferences("accountData", 0).edit().remove("depositAmount").commit();
        ActivityController<UserMoneyActivity> wallet = open(UserMoneyActivity.class);
        payDeposit(wallet.get(), R.id.alipayButton);
        waitForDialog("取消充值！");
        closeDialog();
        assertEquals(0, account.depositCents);

        PayTask.setPay(true);
        payDeposit(wallet.get(), R.id.alipayButton);
        waitForDialog("充值成功！");
        assertEquals(10000, account.depositCents);
        closeDialog();
        // Alipay's screen covered the wallet; back on it, the wallet asks the server again.
        returnTo(wallet);
        waitForText(wallet.get(), R.id.textView_deposit_amount, "已缴纳");
        assertEquals("退款", text(wallet.get(), R.id.btn_pay_proved));
    }

    @Test
    public void depositPaidWithWeChat() throws Exception {
        BackendServer.Account account = logIn("13800138003", "secret1");
        ActivityController<UserMoneyActivity> wallet = open(UserMoneyActivity.class);
        payDeposit(wallet.get(), R.id.wechatButton);
        BackendServer.Order order = weChatOrder();
        assertEquals("deposit", order.chargeType);
        assertEquals(10000, order.cents);

        payAtNotifyUrl(order);
        weChatAnswers(0, wallet);
        waitForDialog("充值成功！");
        waitForText(wallet.get(), R.id.textView_deposit_amount, "已缴纳");
        assertEquals(10000, account.depositCents);
    }

    @Test
    public void topUpWithAlipayAndWeChat() throws Exception {
        BackendServer.Account account = logIn("13800138004", "secret1");
        ActivityController<RechargeActivity> recharge = open(RechargeActivity.class);
        click(recharge.get(), R.id.btn_recharge_action);
        waitForToast("请选择要充值的金额！");

        PayTask.setPay(true);
        click(recharge.get(), R.id.ten60);
        assertEquals("20", text(recharge.get(), R.id.tv_rcg_total_amount));
        click(recharge.get(), R.id.btn_recharge_action);
        clickInPopup(R.id.alipayButton);
        waitForDialog("充值成功！");
        assertEquals(2000, account.balanceCents);
        closeDialog();

        click(recharge.get(), R.id.ten30);
        click(recharge.get(), R.id.btn_recharge_action);
        clickInPopup(R.id.wechatButton);
        BackendServer.Order order = weChatOrder();
        assertEquals("balance", order.chargeType);
        assertEquals(500, order.cents);
        weChatAnswers(-2, recharge);
        waitForDialog("充值取消！");
        assertFalse(order.paid);
        assertEquals(2000, account.balanceCents);
    }

    @Test
    public void depositRefundAskedForAndWithdrawn() throws Exception {
        BackendServer.Account account = logIn("13800138005", "secret1");
        account.depositCents = 10000;
        ActivityController<UserMoneyActivity> wallet = open(UserMoneyActivity.class);
        returnTo(wallet);
        waitForText(wallet.get(), R.id.btn_pay_proved, "退款");

        click(wallet.get(), R.id.btn_pay_proved);
        assertEquals("你确定要退款吗？", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        waitForText(wallet.get(), R.id.btn_pay_proved, "退款中");
        assertFalse(wallet.get().findViewById(R.id.btn_pay_proved).isEnabled());
        assertEquals(View.VISIBLE, wallet.get().findViewById(R.id.btn_cancle_refund).getVisibility());
        assertTrue(account.refundNo != null);
        assertEquals(account.refundNo, app.getSharedPreferences("accountData", 0).getString("refundNo", null));

        click(wallet.get(), R.id.btn_cancle_refund);
        waitForToast("退款申请已撤销！");
        assertNull(account.refundNo);
        assertEquals("退款", text(wallet.get(), R.id.btn_pay_proved));
        assertTrue(wallet.get().findViewById(R.id.btn_pay_proved).isEnabled());
    }

    private <T extends Activity> ActivityController<T> open(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(app, type)).setup();
    }

    /** The user leaves the screen and comes back to it. */
    private static void returnTo(ActivityController<?> screen) {
        screen.pause().stop().restart().start().resume();
    }

    /** 充值 on the wallet, confirm the 100.00 deposit, then pick the channel in the pay popup. */
    private void payDeposit(UserMoneyActivity wallet, int channel) throws Exception {
        assertEquals("充值", text(wallet, R.id.btn_pay_proved));
        click(wallet, R.id.btn_pay_proved);
        assertEquals("确认缴纳保证金￥100.00", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        clickInPopup(channel);
    }

    private void clickInPopup(int id) {
        assertTrue(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id).performClick());
    }

    /** Waits until the screen has handled the WeChat order (the popup closes), and returns it. */
    private BackendServer.Order weChatOrder() throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !shadowOf(app).getLatestPopupWindow().isShowing();
            }
        });
        List<BackendServer.Order> orders = server.orders();
        BackendServer.Order order = orders.get(orders.size() - 1);
        assertEquals("wx", order.chargeChannel);
        return order;
    }

    /** WeChat's pay server tells ours that the order is paid; the order's prepayid is its number. */
    private void payAtNotifyUrl(BackendServer.Order order) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port()
                + "/finance/paynotify?out_trade_no=" + order.outTradeNo).openConnection();
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    /**
     * WeChat's answer to the payment: it starts the app's WXPayEntryActivity with the PayResp, which
     * hands errCode to the paying screen; that screen is singleTop and the intent clears what is
     * above it (the entry page itself), so Android delivers the intent to its onNewIntent.
     */
    private void weChatAnswers(int errCode, ActivityController<?> payingScreen) throws Exception {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = server.orders().get(server.orders().size() - 1).outTradeNo;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app, args));
        assertTrue(next(WXPayEntryActivity.class).isFinishing());

        Intent result = shadowOf(app).getNextStartedActivity();
        ComponentName screen = new ComponentName(app, payingScreen.get().getClass());
        assertEquals(screen, result.getComponent());
        assertEquals(errCode, result.getIntExtra("resp", 5));
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, app.getPackageManager().getActivityInfo(screen, 0).launchMode);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, result.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        payingScreen.newIntent(result);
    }

    private void waitForDialog(final String message) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                        && message.equals(dialogText());
            }
        });
    }

    private static String dialogText() {
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
        return message == null ? null : message.getText().toString();
    }

    private static void closeDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private void waitForText(final Activity activity, final int id, final String expected) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(text(activity, id));
            }
        });
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
