/*
 * Lets a user reset their password with an SMS code: the get-code button checks the phone number,
 * starts a 60-second lockout countdown on itself and asks UserAccountWorker to send a code, while
 * the confirm button sends phone, code and new password to be checked. Both requests answer
 * through the one ResultCallback, which dismisses the loading dialog and routes each reply by its
 * result class. A successful check shows a dialog whose confirmation closes the activity. The
 * worker, dialogs and timer are built in onCreate, so every click handler relies on onCreate
 * having finished.
 */
package com.dravaria.xiaochen.zbikestation.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.githang.statusbar.StatusBarCompat;
import com.dravaria.xiaochen.zbikestation.R;
import com.dravaria.xiaochen.zbikestation.context.AppContext;
import com.dravaria.xiaochen.zbikestation.entity.RequestConfig;
import com.dravaria.xiaochen.zbikestation.entity.RequestData;
import com.dravaria.xiaochen.zbikestation.entity.ResultBase;
import com.dravaria.xiaochen.zbikestation.ui.customview.LoadingDialog;
import com.dravaria.xiaochen.zbikestation.ui.customview.MessageDialog;
import com.dravaria.xiaochen.zbikestation.utils.Logger;
import com.dravaria.xiaochen.zbikestation.utils.StringDateUtil;
import com.dravaria.xiaochen.zbikestation.utils.UiUtils;
import com.dravaria.xiaochen.zbikestation.worker.UserAccountWorker;

//通过短信验证码重新设置密码
public class ForgetPasswordActivity extends AppCompatActivity {
    /**
     * Built in initViews and reused for every send, so a new start restarts the same 60-second
     * lockout.
     */
    private SmsCodeCountDownTimer smsTimer; // 获取验证码60S倒计时

    private Button getCodeButton,sureButton;
    private EditText phoneEdit, verifyCodeEdit, passwordEdit;

    private String phoneNumber;
    private String smsCode;  //短信码
    private String password;
    /**
     * Request configs are created on first use and then kept for later clicks, while a fresh data
     * object is built on every click so it carries the current input.
     */
    private RequestConfig.FindPasswordSmsCodeConfig findPasswordConfig;
    private RequestConfig.CheckSmsCodeConfig2 checkSmsConfig;
    private UserAccountWorker accountWorker;
    private RequestData.FindPasswordSmsCodeData findPasswordData;
    private RequestData.CheckSmsCodeData2 checkSmsData;
    private LoadingDialog loadingDialog;
    private MessageDialog successDialog;
    private MessageDialog.DialogClickListener dialogListener;
    private ImageButton backButton;
    private TextView titleText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.titlebg));
        initViews();
        initData();


    }

    /**
     * smsTimer is always assigned during onCreate, so cancel is reached with a non-null timer;
     * stopping it keeps onTick from touching the button after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        // 离开页面时停止验证码倒计时
        smsTimer.cancel();
        super.onDestroy();
    }

    private void initData() {
        accountWorker = new UserAccountWorker((AppContext) getApplicationContext());
        // One callback serves both the send-code and the check-code requests, so onPostResult must
        // tell them apart by result type.
        accountWorker.setCallback(new ForgetPasswordActivity.ResultCallback());
        loadingDialog = new LoadingDialog(ForgetPasswordActivity.this, R.style.dialog, "提交中...");
        dialogListener = new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm, int type) {
                // Type 1 is the type passed to successDialog below, so only that dialog's button
                // closes this screen.
                if (type == 1) {
                    successDialog.dismiss();
                    finish();
                }
            }
        };
        successDialog = new MessageDialog(ForgetPasswordActivity.this, R.style.dialog, 1, "修改成功，立即登录！", "确定", dialogListener);
    }

    private void initViews() {
        initTitleBar();
        getCodeButton = (Button)findViewById(R.id.button_get_code); //获取验证码
        sureButton = (Button)findViewById(R.id.button_sure);
        phoneEdit = (EditText)findViewById(R.id.edittext_one);//手机号码
        verifyCodeEdit = (EditText)findViewById(R.id.signup_verify_num_Edta); //短信验证码
        passwordEdit= (EditText)findViewById(R.id.signup_password_num_Edta2);//密码

        // 60,000 ms in total with a tick every 1,000 ms, giving about sixty button updates before
        // onFinish.
        smsTimer = new SmsCodeCountDownTimer(60 * 1000, 1000);

        //获取验证码
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {

                phoneNumber = phoneEdit.getText().toString();

                // The countdown and the request are both skipped when the number is rejected, so
                // the button stays usable for a corrected number.
                if (checkPhoneNumber(phoneNumber)) { //判断手机号是否正确

                    // The countdown starts before the request is sent, so the button is locked for
                    // the full minute whatever the server answers.
                    smsTimer.start();
                    if (findPasswordConfig == null) {
                        findPasswordConfig = new RequestConfig.FindPasswordSmsCodeConfig();
                    }
                    findPasswordData = new RequestData.FindPasswordSmsCodeData();
                    findPasswordData.setPhoneNumber(phoneNumber);
                    findPasswordConfig.addType();
                    findPasswordConfig.addData(findPasswordData);
                    accountWorker.findPasswordGetSmsCode(findPasswordConfig);

                }

            }
        });
        //找回密码
        sureButton.setOnClickListener(new View.OnClickListener() {



            public void onClick(View view) {
                // Shown before sending; onPostResult dismisses it for every reply, including error
                // and empty ones.
                loadingDialog.show();
                phoneNumber = phoneEdit.getText().toString();
                smsCode = verifyCodeEdit.getText().toString();
                password = passwordEdit.getText().toString();
                    if (checkSmsConfig == null) {
                        checkSmsConfig = new RequestConfig.CheckSmsCodeConfig2();

                    }
                checkSmsData = new RequestData.CheckSmsCodeData2();
                checkSmsData.setUserPassword(password);
                checkSmsData.setPhoneNumber(phoneNumber);
                checkSmsData.setSmsCode(smsCode);
                // The fixed type sent with this check, so the same check request serves the
                // retrieval flow.
                checkSmsData.setSmsType("retrieve");
                checkSmsConfig.addType();
                checkSmsConfig.addData(checkSmsData);
                accountWorker.checkGetSmsCode2(checkSmsConfig);

            }
        });
    }
    /**
     * Returns true only for non-empty input that StringDateUtil.isPhoneNumber accepts; emptiness
     * is tested first, so an empty field gets the empty-number toast and never the format-error
     * toast.
     */
    private boolean checkPhoneNumber(String phoneNumber) {
        boolean result = false;
        if (TextUtils.isEmpty(phoneNumber)) {
            UiUtils.showToast(ForgetPasswordActivity.this, R.string.login_phoneNumber_empty);
        } else if (!StringDateUtil.isPhoneNumber(phoneNumber)) {
            UiUtils.showToast(ForgetPasswordActivity.this, R.string.login_phoneNumber_error);
        } else {
            result = true;
        }
        return result;
    }

    private void initTitleBar() {
        titleText = (TextView) findViewById(R.id.head_title_guide_text);
        backButton = (ImageButton) findViewById(R.id.head_back_btn);
        backButton.setOnClickListener(UiUtils.createBackListener(this));
    }


    private class ResultCallback implements UserAccountWorker.RequestCallback {

        @Override
        public void onPreUpdate() {
        }

        @Override
        public void onPostResult(ResultBase resultBase) {
            Logger.log("6666", "code:" + resultBase);
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // Exceptions and empty data are handled before any type check, so the handlers below
            // only see results that carry data.
            if (resultBase.isException()) {
                UiUtils.showMessage(ForgetPasswordActivity.this, resultBase.getExMsg());
            } else if (resultBase.isDataEmpty()) {
                UiUtils.showMessage(ForgetPasswordActivity.this, resultBase.getExMsg());
            } else if (resultBase instanceof UserAccountWorker.SendSmsCodeResults2) {
                handleSendSmsResult((UserAccountWorker.SendSmsCodeResults2) resultBase); //显示验证码发送结果
            } else if (resultBase instanceof UserAccountWorker.CheckSmsCodeResults2) {
                handleCheckSmsResult((UserAccountWorker.CheckSmsCodeResults2) resultBase);//判断是否修改成功
            }

        }
    }
    /**
     * Both result codes show the name text from the reply, so the server's message is shown
     * whether the send worked or not.
     */
    private void handleSendSmsResult(UserAccountWorker.SendSmsCodeResults2 resultData) {
        if (resultData.getCode() == 1) {

            UiUtils.showMessage(ForgetPasswordActivity.this, resultData.getName());
        } else {

            UiUtils.showMessage(ForgetPasswordActivity.this, resultData.getName());
        }
    }



    private void handleCheckSmsResult(UserAccountWorker.CheckSmsCodeResults2 resultData) {
        Logger.log("6666", "code:" + resultData.getCode());

        // Code 1 means the new password was accepted; the dialog's confirm then finishes the
        // activity.
        if (resultData.getCode() == 1) {
            successDialog.show();
        } else {
            UiUtils.showMessage(ForgetPasswordActivity.this, resultData.getName());
        }
    }

    /**
     * Locks the get-code button while counting down and unlocks it when the count ends.
     */
    class SmsCodeCountDownTimer extends CountDownTimer {

        public SmsCodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeButton.setClickable(false);
            // Integer division drops the remainder, so 59,500 ms left shows "(59)".
            getCodeButton.setText("(" + millisUntilFinished / 1000 + ")s重新发送");
        }

        @Override
        public void onFinish() {
            // onFinish is the only place that makes the button clickable again.
            getCodeButton.setText("重新获取");
            getCodeButton.setClickable(true);

        }
    }




}
