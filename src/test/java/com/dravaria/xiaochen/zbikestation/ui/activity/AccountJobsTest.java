/*
 * Runs each account task through its real screens against BackendServer. The tasks are sign-up,
 * login, automatic re-login, password reset and change, logout, real-name check and the credit
 * check. Server state is read or changed straight through BackendServer.Account. The app's copy is
 * read from the "accountData" preferences. Activities are reached with next() from the intents
 * they start, and asynchronous results are awaited with waitFor or waitForToast.
 */
package com.dravaria.xiaochen.zbikestation.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dravaria.xiaochen.zbikestation.AppTestBase;
import com.dravaria.xiaochen.zbikestation.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** The account jobs, each through its screens against the stand-in server. */
public class AccountJobsTest extends AppTestBase {

    /**
     * An 11-digit number with the 138 prefix, which StringDateUtil.isPhoneNumber accepts.
     */
    private static final String PHONE = "13800138000";
    /**
     * The same number InputRulesTest shows to be valid.
     */
    private static final String ID_CARD = "11010519491231002X";

    @Test
    public void signUpWithTheSmsCodeLogsInAndOpensTheMap() throws Exception {
        // The phone-state permission is not granted, as a current Android may have it: reading the
        // device id throws, and the screens go on without it.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.text_register);
        final RegisterActivity register = next(RegisterActivity.class);
        // Its 128 prefix fails the phone check, so nothing should reach the server.
        type(register, R.id.signup_phone_num_Edta, "12800138000");
        click(register, R.id.btn_getmsmcode);
        // A full second passes, yet the button keeps its first label: no countdown was started for
        // the rejected number.
        idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(app.getString(R.string.login_phoneNumber_error), ShadowToast.getTextOfLatestToast());
        assertEquals("获取验证码", text(register, R.id.btn_getmsmcode));
        // No SMS was printed for the rejected number.
        assertNull(smsCode("12800138000"));

        type(register, R.id.signup_phone_num_Edta, PHONE);
        click(register, R.id.btn_getmsmcode);
        waitForToast(app.getString(R.string.success_code));
        // The code is read from what the server printed, just as a user would read it off the
        // phone.
        type(register, R.id.signup_verify_num_Edta, smsCode(PHONE));
        type(register, R.id.signup_password_Edit, "secret1");
        ((CheckBox) register.findViewById(R.id.checkBox)).setChecked(true);
        click(register, R.id.sure_register);
        waitFor(() -> register.isFinishing());
        next(MainActivity.class);
        assertEquals("secret1", server.account(PHONE).userPassword);
        // After sign-up, the app's saved userId matches the one the server issued, and logon is
        // set to 1.
        assertEquals(server.account(PHONE).userId, account().getString("userId", null));
        assertEquals(1, account().getInt("logon", 0));
        // Opening these screens while logged in must not fail.
        launch(UserMoneyActivity.class);
        launch(RechargeActivity.class);
        launch(SettingActivity.class);
    }

    @Test
    public void logInFromTheDrawerThenOpenTheUserCentre() throws Exception {
        server.addAccount(PHONE, "secret1");
        // Kept as a controller so the same MainActivity can later be taken through a restart.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main, R.id.image_user_icon);
        // Tapping the user icon while logged out opens a prompt instead of the user centre.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("请先登录或注册！", text(prompt, R.id.dialog_message));
        prompt.findViewById(R.id.dialog_ok).performClick();

        LoginActivity login = next(LoginActivity.class);
        // A wrong password only shows a toast, and the same LoginActivity is used again right
        // away.
        submitLogin(login, PHONE, "wrong");
        waitForToast(app.getString(R.string.logon_password_error));
        submitLogin(login, PHONE, "secret1");
        waitFor(() -> login.isFinishing());
        assertEquals(server.account(PHONE).userId, account().getString("userId", null));
        // Going through stop and restart makes MainActivity show the new login. 13800138000 is
        // shown as the first 3 digits, 4 asterisks and the last 4 digits.
        controller.pause().stop().restart().start().resume();
        assertEquals("138****8000", text(main, R.id.text_level_credit));

        click(main, R.id.image_user_icon);
        UserCenterActivity centre = next(UserCenterActivity.class);
        assertEquals("138****8000", text(centre, R.id.text_user_phone));
    }

    @Test
    public void theNextStartLogsInAgainOrQuietlyLogsOutWhenRefused() throws Exception {
        placeDevice(29.1566, 119.8672, "浙江省金华市婺城区环城南路", "金华市");
        final BackendServer.Account account = logIn(PHONE, "secret1");
        // 500 cents is saved by the app as balanceAmount "5.0".
        account.balanceCents = 500;
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> "5.0".equals(account().getString("balanceAmount", null)));
        // The first MainActivity is destroyed so that only the next one runs the login at
        // start-up.
        first.pause().stop().destroy();

        // The saved password no longer matches, so the login at start-up is refused.
        account.userPassword = "changed";
        int toasts = ShadowToast.shownToastCount();
        MainActivity main = launch(MainActivity.class);
        waitFor(() -> account().getAll().isEmpty());
        // The toast count must not change, so the logout happens without a message; on failure the
        // latest toast is shown.
        assertEquals(ShadowToast.getTextOfLatestToast(), toasts, ShadowToast.shownToastCount());
        // The header text is empty and the login link is visible again, as for a user who never
        // logged in.
        assertEquals("", text(main, R.id.text_level_credit));
        assertEquals(View.VISIBLE, main.findViewById(R.id.text_main_login).getVisibility());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        server.addAccount(PHONE, "secret1");
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.text_forget_password);
        ForgetPasswordActivity forget = next(ForgetPasswordActivity.class);
        type(forget, R.id.edittext_one, PHONE);
        click(forget, R.id.button_get_code);
        // The code request runs in the background, so the test waits until the SMS has been
        // printed.
        waitFor(() -> smsCode(PHONE) != null);
        type(forget, R.id.signup_verify_num_Edta, smsCode(PHONE));
        type(forget, R.id.signup_password_num_Edta2, "secret2");
        click(forget, R.id.button_sure);
        // The wait is for the dialog that has an OK button, not for a progress dialog that may
        // come before it.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok) != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("修改成功，立即登录！", text(done, R.id.dialog_message));
        done.findViewById(R.id.dialog_ok).performClick();
        // Confirming the dialog closes the reset screen and leaves the LoginActivity behind it
        // open.
        assertTrue(forget.isFinishing());

        submitLogin(login, PHONE, "secret2");
        waitFor(() -> login.isFinishing());
    }

    @Test
    public void changingThePasswordNeedsTheNewOneTwiceThenLogsOut() throws Exception {
        BackendServer.Account account = logIn(PHONE, "secret1");
        SettingActivity settings = launch(SettingActivity.class);
        click(settings, R.id.relative_amend_password);
        AmendPasswordActivity amend = next(AmendPasswordActivity.class);
        type(amend, R.id.editText_old, "secret1");
        type(amend, R.id.edittext_one, "secret2");
        type(amend, R.id.editText_two, "secret3");
        // The two new passwords differ, so the check fails on the spot and no request is sent.
        click(amend, R.id.btn_sure);
        assertEquals("两次输入密码不同！", ShadowToast.getTextOfLatestToast());

        type(amend, R.id.editText_two, "secret2");
        click(amend, R.id.btn_sure);
        waitFor(() -> amend.isFinishing());
        // A successful change logs the user out and opens LoginActivity.
        next(LoginActivity.class);
        assertEquals("secret2", account.userPassword);
        assertTrue(account().getAll().isEmpty());
    }

    @Test
    public void logOutClearsTheAccountAndAFailedOneClosesItsDialog() throws Exception {
        BackendServer.Account account = logIn(PHONE, "secret1");
        // Data a ride leaves behind in "rentCarData" must also be cleared by logout.
        app.getSharedPreferences("rentCarData", 0).edit().putString("locknum", "1").commit(); // as a ride leaves it
        SettingActivity settings = launch(SettingActivity.class);
        // Refused by the server (the password was changed elsewhere), then not reached at all.
        account.userPassword = "changed";
        click(settings, R.id.button5);
        Dialog exiting = ShadowDialog.getLatestDialog();
        waitForToast(app.getString(R.string.password_error));
        // After the refusal toast, the progress dialog must already be closed.
        assertFalse(exiting.isShowing());
        System.setProperty("http.proxyPort", "1");
        click(settings, R.id.button5);
        waitFor(() -> !exiting.isShowing());
        System.setProperty("http.proxyPort", String.valueOf(server.port()));

        account.userPassword = "secret1";
        click(settings, R.id.button5);
        waitFor(() -> settings.isFinishing());
        next(LoginActivity.class);
        // The server records the logout, and both preference files on the device end up empty.
        assertEquals(0, account.loginStatus);
        assertTrue(account().getAll().isEmpty());
        assertTrue(app.getSharedPreferences("rentCarData", 0).getAll().isEmpty());
    }

    @Test
    public void realNameIsVerifiedWithAValidIdNumber() throws Exception {
        BackendServer.Account account = logIn(PHONE, "secret1");
        AutonymProveActivity prove = launch(AutonymProveActivity.class);
        type(prove, R.id.user_prove_name2, "张三");
        // Wrong check digit: IdCardValidator rejects it and the toast appears before any request.
        type(prove, R.id.user_prove_idcard2, "110105194912310021");
        click(prove, R.id.btn_prove);
        assertEquals("身份证格式不正确！", ShadowToast.getTextOfLatestToast());

        type(prove, R.id.user_prove_idcard2, ID_CARD);
        click(prove, R.id.btn_prove);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok) != null
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertTrue(prove.isFinishing());
        // The server stores the check and the name, and the app saves identStatus 1 in its own
        // preferences.
        assertEquals(1, account.identStatus);
        assertEquals("张三", account.personName);
        assertEquals(1, account().getInt("identStatus", 0));
    }

    @Test
    public void sesameCreditTakesTheIdentityWhenNoneIsKept() throws Exception {
        BackendServer.Account account = logIn(PHONE, "secret1");
        UserMoneyActivity wallet = launch(UserMoneyActivity.class);
        // This account has no identity on record, so the dialog asks for both the number and the
        // name.
        click(wallet, R.id.go_to_approve);
        Dialog input = ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(R.id.edit_id_card)).setText(ID_CARD);
        ((TextView) input.findViewById(R.id.edit_real_name)).setText("张三");
        input.findViewById(R.id.dialog_ok).performClick();
        waitForToast("恭喜您芝麻认证成功！");
        assertEquals(1, account.alizmStatus);
        assertEquals(ID_CARD, account.personCard);
        assertEquals("已认证", text(wallet, R.id.text_prove_status));
    }

    @Test
    public void sesameCreditConfirmsTheKeptIdentityWithTheRealName() throws Exception {
        BackendServer.Account account = server.addAccount(PHONE, "secret1");
        // The identity is set on the server before login, so the login brings it into the app.
        account.identStatus = 1;
        account.personName = "张三丰";
        account.personCard = ID_CARD;
        LoginActivity login = launch(LoginActivity.class);
        submitLogin(login, PHONE, "secret1");
        waitFor(() -> login.isFinishing());

        UserMoneyActivity wallet = launch(UserMoneyActivity.class);
        click(wallet, R.id.go_to_approve);
        // With an identity already kept, a confirm dialog showing the masked name appears instead
        // of the input dialog.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.text_real_name) != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The first character of the name is replaced by an asterisk and the last two are shown.
        assertEquals("*三丰", text(confirm, R.id.text_real_name));
        confirm.findViewById(R.id.dialog_ok).performClick();
        waitForToast("恭喜您芝麻认证成功！");
        assertEquals(1, account.alizmStatus);
    }

    /**
     * Fills in the form and presses login without waiting; the caller waits for a toast or for the
     * screen to finish.
     */
    private void submitLogin(LoginActivity login, String phone, String password) {
        type(login, R.id.signup_phone_num_Edta, phone);
        type(login, R.id.signup_password_num_Edta, password);
        click(login, R.id.btn_login);
    }

    private SharedPreferences account() {
        // The preference file where the app keeps the logged-in user; mode 0 is MODE_PRIVATE.
        return app.getSharedPreferences("accountData", 0);
    }

    private static String text(Activity activity, int id) {
        // Fails with a ClassCastException if the id does not belong to a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
