/*
 * Lets a signed-in user change their password. The submit click reads the stored user id and the
 * decrypted phone number from the accountData preferences, checks that both new-password fields
 * match, fills a request and hands it to UserAccountWorker. The worker reports back through
 * PasswordResultCallback, which filters out exceptions and empty data before handleAmendResult
 * maps the server code to a message. A loading dialog stays up from the click until a result or a
 * mismatch dismisses it. On success the stored account data is wiped and the user is sent to
 * LoginActivity.
 */
package com.dravaria.xiaochen.zbikestation.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.githang.statusbar.StatusBarCompat;
import com.dravaria.xiaochen.zbikestation.R;
import com.dravaria.xiaochen.zbikestation.context.AppContext;
import com.dravaria.xiaochen.zbikestation.entity.RequestConfig;
import com.dravaria.xiaochen.zbikestation.entity.RequestData;
import com.dravaria.xiaochen.zbikestation.entity.ResultBase;
import com.dravaria.xiaochen.zbikestation.ui.customview.LoadingDialog;
import com.dravaria.xiaochen.zbikestation.utils.Logger;
import com.dravaria.xiaochen.zbikestation.utils.SecureCipher;
import com.dravaria.xiaochen.zbikestation.utils.UiUtils;
import com.dravaria.xiaochen.zbikestation.worker.UserAccountWorker;

public class AmendPasswordActivity extends AppCompatActivity{

    private ImageButton backButton;
    private TextView titleText;

    private UserAccountWorker accountWorker;// 用户相关数据工作者
    /**
     * Created on the first submit and reused for every later submit; only the data object is
     * rebuilt on each click.
     */
    private RequestConfig.UserAmendPasswordConfig passwordConfig;
    private RequestData.UserAmendPasswordData passwordData;

    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    private Button submitButton;
    private String userId;
    private String phoneNumber;
    private String oldPassword;
    private String newPassword;
    /**
     * Assigned on each submit click; handleAmendResult relies on it being set, because a result
     * only arrives after a click has sent a request.
     */
    private SharedPreferences accountPrefs;
    private LoadingDialog loadingDialog;
    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amend_password);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.black));
        // Everything is built before onCreate returns, so the click listener set in initViews can
        // use accountWorker and loadingDialog, which both exist before any click is delivered.
        initTitleBar();
        initViews();
        initWorker();
        createLoadingDialog();
    }

    private void createLoadingDialog() {
        loadingDialog = new LoadingDialog(AmendPasswordActivity.this, R.style.dialog, "提交中...");
    }

    private void initViews() {
        oldPasswordEdit = (EditText) this.findViewById(R.id.editText_old);
        newPasswordEdit = (EditText) this.findViewById(R.id.edittext_one);
        confirmPasswordEdit = (EditText) this.findViewById(R.id.editText_two);
        submitButton = (Button) this.findViewById(R.id.btn_sure);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown before validation, so the mismatch branch below has to dismiss it itself.
                loadingDialog.show();
                if (passwordConfig == null) {
                    passwordConfig = new RequestConfig.UserAmendPasswordConfig();

                }
                accountPrefs = getSharedPreferences("accountData",MODE_PRIVATE);
                // The phone number is stored encrypted under userPhonenum and is decrypted with
                // SecureCipher before it goes into the request, while userId is read as stored.
                phoneNumber = SecureCipher.getInstance(AmendPasswordActivity.this).decrypt(accountPrefs.getString("userPhonenum",null));
                userId = accountPrefs.getString("userId",null);
                oldPassword = oldPasswordEdit.getText().toString();
                Logger.debug("5556", "获取到的老密码");
                String newPasswordInput = newPasswordEdit.getText().toString();
                Logger.debug("5556","获取到的新密码1");
                String confirmPasswordInput = confirmPasswordEdit.getText().toString();
                Logger.debug("5556","获取到的新密码2");
                // The comparison is exact and case-sensitive: for example "abc123" and "abc124"
                // differ, so the toast is shown, the dialog is dismissed and no request is sent.
                if(newPasswordInput.equals(confirmPasswordInput)){
                    newPassword = newPasswordInput;
                }else{
                    Toast.makeText(AmendPasswordActivity.this,"两次输入密码不同！",Toast.LENGTH_SHORT).show();
                    loadingDialog.dismiss();
                    return;
                }
                passwordData = new RequestData.UserAmendPasswordData();
                passwordData.setOldPassword(oldPassword);
                passwordData.setUserPassword(newPassword);
                passwordData.setUserId(userId);
                passwordData.setPhoneNumber(phoneNumber);
                // On each submit the same config instance receives the type and the freshly built
                // data, and then userAmendPassword sends it.
                passwordConfig.addType();
                passwordConfig.addData(passwordData);
                accountWorker.userAmendPassword(passwordConfig);
            }
        });
    }

    private void initWorker() {
        // The worker is built with the application context, and each of its results is routed to a
        // new PasswordResultCallback.
        accountWorker = new UserAccountWorker(((AppContext) getApplicationContext()));
        accountWorker.setCallback(new PasswordResultCallback());
    }

    private void initTitleBar() {
        titleText = (TextView) this.findViewById(R.id.head_title_guide_text);
        titleText.setText("修改密码");
        backButton = (ImageButton) this.findViewById(R.id.head_back_btn);
        backButton.setOnClickListener(UiUtils.createBackListener(this));
    }
    private class PasswordResultCallback implements UserAccountWorker.RequestCallback {

        @Override
        public void onPreUpdate() {

        }

        @Override
        public void onPostResult(ResultBase result) {
            // Exceptions and empty data both show the worker's message text and close the dialog;
            // only a non-empty result of the password type goes on to handleAmendResult.
            if (result.isException()) {
                UiUtils.showMessage(AmendPasswordActivity.this, result.getExMsg());
                if (loadingDialog != null){
                    loadingDialog.dismiss();
                }
            } else if (result.isDataEmpty()) {
                UiUtils.showMessage(AmendPasswordActivity.this, result.getExMsg());
                if (loadingDialog != null){
                    loadingDialog.dismiss();
                }
            } else if (result instanceof UserAccountWorker.UserAmendPasswordResults) {
                handleAmendResult((UserAccountWorker.UserAmendPasswordResults) result);
            }
        }
    }
    /**
     * Maps the server result code to a message: -1 to -3 report system or service conditions, 2 to
     * 4 each show their own failure text, 1 is success, and any other code shows nothing.
     */
    private void handleAmendResult(UserAccountWorker.UserAmendPasswordResults userAmendPasswordResults) {
        loadingDialog.dismiss();
        switch (userAmendPasswordResults.getCode()) {
            case -1:
                UiUtils.showMessage(this, R.string.system_error);
                break;
            case -2:
                UiUtils.showMessage(this, R.string.app_version_low);
                break;
            case -3:
                UiUtils.showMessage(this, R.string.server_stop_use);
                break;
            case 1:
                UiUtils.showMessage(this, R.string.amend_success);
                // On success the whole accountData file is cleared, not only the password, and
                // commit writes it synchronously before LoginActivity is started.
                SharedPreferences.Editor editor = accountPrefs.edit();
                editor.clear();
                editor.commit();
                Intent intent = new Intent();
                intent.setClass(AmendPasswordActivity.this,LoginActivity.class);
                startActivity(intent);
                // Finishing removes this screen, so pressing back on the login page does not
                // return to it.
                AmendPasswordActivity.this.finish();
                break;
            case 2:
                UiUtils.showMessage(this, R.string.amend_commit_fail);
                break;
            case 3:
                UiUtils.showMessage(this, R.string.account_nonentity);
                break;
            case 4:
                UiUtils.showMessage(this, R.string.password_no_legal);
                break;
            default:
                break;

        }
    }

}
