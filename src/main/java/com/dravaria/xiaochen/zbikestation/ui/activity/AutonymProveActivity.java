/*
 * Collects a real name and an ID card number and submits them for identity verification. The
 * submit click checks the card number with IdCardValidator, builds a request carrying the stored
 * user id, passes it to UserAccountWorker and shows a loading dialog. ProveResultCallback closes
 * that dialog, filters out exceptions and empty data, and handleProveResult turns the server code
 * into a message. On success a confirmation dialog appears, and only when it is confirmed is
 * identStatus set to 1 in the accountData preferences and the screen closed.
 */
package com.dravaria.xiaochen.zbikestation.ui.activity;

import android.app.Dialog;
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
import com.dravaria.xiaochen.zbikestation.ui.customview.MessageDialog;
import com.dravaria.xiaochen.zbikestation.utils.IdCardValidator;
import com.dravaria.xiaochen.zbikestation.utils.Logger;
import com.dravaria.xiaochen.zbikestation.utils.UiUtils;
import com.dravaria.xiaochen.zbikestation.worker.GetUserInfo;
import com.dravaria.xiaochen.zbikestation.worker.UserAccountWorker;

import java.text.ParseException;

public class AutonymProveActivity extends AppCompatActivity {

    private TextView titleText;
    private ImageButton backButton;

    private EditText nameEdit;
    private EditText idCardEdit;
    private Button submitButton;
    private String personName;
    private String idCard;// 身份证编号
    private int status;
    private SharedPreferences accountPrefs;//用户相关信息保存
    private UserAccountWorker accountWorker;// 用户相关数据工作者
    private RequestConfig.AutonymProveConfig proveConfig;
    private RequestData.AutonymProveData proveData;
    /**
     * Read once in onCreate by initUserId; it is null when no userId is stored, and that value is
     * what each request carries.
     */
    private String userId;
    private LoadingDialog loadingDialog;// 上传时的对话框
    private MessageDialog confirmDialog;// 确认对话框
    private MessageDialog.DialogClickListener confirmListener;// 确认按钮点击事件
    private GetUserInfo userInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autonym_prove);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.titlebg));
        // All fields are filled before onCreate returns, so the click listener from initForm can
        // rely on the worker, the user id and the dialogs built by the later steps.
        initForm();
        initWorker();
        initUserId();
        initDialogs();
        initViews();
    }


    private void initViews() {
        //初始化控件
        titleText = (TextView) this.findViewById(R.id.head_title_guide_text);
        backButton = (ImageButton) this.findViewById(R.id.head_back_btn);
        backButton.setOnClickListener(UiUtils.createBackListener(this));
    }

    private void initDialogs() {
        //初始化加载对话框
        loadingDialog = new LoadingDialog(this, R.style.dialog, "提交中...");
        //确认上传后的确认按钮点击事件
        confirmListener = new MessageDialog.DialogClickListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm, int type) {
                //更新本地数据
                if (type == 3) {
                    accountPrefs = getSharedPreferences("accountData",MODE_PRIVATE);
                    SharedPreferences.Editor editor = accountPrefs.edit();
                    // identStatus is written as 1 locally without a fresh server read, and commit
                    // saves it synchronously before the activity finishes.
                    editor.putInt("identStatus",1);
                    editor.commit();
                    confirmDialog.dismiss();
                    AutonymProveActivity.this.finish();
                }
            }
        };
        confirmDialog = new MessageDialog(this, R.style.dialog,
                3,
                "提示：", "您的信息已提交！", "确定",
                confirmListener);
    }

    private void initUserId() {
        accountPrefs = getSharedPreferences("accountData",MODE_PRIVATE);
        userId = accountPrefs.getString("userId",null);
    }

    private void initWorker() {
        accountWorker = new UserAccountWorker(((AppContext) getApplicationContext()));
        accountWorker.setCallback(new ProveResultCallback());
    }


    private void initForm() {
        //设置表单
        nameEdit = (EditText) this.findViewById(R.id.user_prove_name2);
        idCardEdit = (EditText) this.findViewById(R.id.user_prove_idcard2);
        submitButton = (Button) this.findViewById(R.id.btn_prove);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                personName = nameEdit.getText().toString();
                idCard = idCardEdit.getText().toString();
                try {
                    // isValid can throw ParseException; that case is only printed below, so the
                    // user sees neither the toast nor the loading dialog and no request is sent.
                    if(IdCardValidator.isValid(idCard)){ //身份证格式正确
                        // The config is built once and reused for later submits, while a new data
                        // object is made on each click.
                        if (proveConfig == null) {
                            proveConfig = new RequestConfig.AutonymProveConfig();
                        }
                        proveData = new RequestData.AutonymProveData();
                        proveData.setPersonName(personName);
                        proveData.setPersonCard(idCard);
                        proveData.setUserId(userId);
                        proveConfig.addType();
                        proveConfig.addData(proveData);
                        accountWorker.AutonymProve(proveConfig);
                        // The dialog is shown after the request is dispatched, and the callback is
                        // what dismisses it.
                        loadingDialog.show();
                    }else{  //格式错误
                        Toast.makeText(AutonymProveActivity.this, "身份证格式不正确！", Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Codes -1 to -3 report system or service conditions, 2 to 5 each show a failure message, and
     * any other code shows nothing. Only code 1 opens the confirmation dialog, so the local status
     * changes only after the user confirms a successful submit.
     */
    private void handleProveResult(UserAccountWorker.AutonymProveTaskResults proveTaskResults) {
        switch (proveTaskResults.getCode()) {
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
                UiUtils.showMessage(this, R.string.prove_commit_success);
                confirmDialog.show();
                break;
            case 2:
                // For code 2 the result's name is also logged before the failure message.
                Logger.debug("2016","返回结果："+proveTaskResults.getName());
                UiUtils.showMessage(this, R.string.prove_commit_fail);
                break;
            case 3:
                UiUtils.showMessage(this, R.string.prove_account_nonentity);
                break;
            case 4:
                UiUtils.showMessage(this, R.string.prove_information_error);
                break;
            case 5:
                UiUtils.showMessage(this, R.string.prove_two_time);
                break;
            default:
                break;
        }
    }

    public class ProveResultCallback implements UserAccountWorker.RequestCallback {

        @Override
        public void onPreUpdate() {
        }

        @Override
        public void onPostResult(ResultBase result) {
            // The loading dialog is dismissed first, so it closes on every outcome, including
            // exceptions and empty data.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            if (result.isException()) {
                UiUtils.showMessage(AutonymProveActivity.this, result.getExMsg());
            } else if (result.isDataEmpty()) {
                UiUtils.showMessage(AutonymProveActivity.this, result.getExMsg());
            } else if (result instanceof UserAccountWorker.AutonymProveTaskResults) {
                // 处理实名验证结果
                handleProveResult((UserAccountWorker.AutonymProveTaskResults) result);
            }
        }
    }

}
