/*
 * Collects the stored account and device details, sends them as a user-information request through
 * UserAccountWorker, and writes the returned account back into the accountData preferences.
 * getUserInfo reads the preferences and device fields and builds the request. analyzeUserInfo
 * later receives the worker's result and reuses the preference handle opened in that first step,
 * so getUserInfo must run before it.
 */
package com.dravaria.xiaochen.zbikestation.worker;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import cn.jpush.android.api.JPushInterface;

import com.dravaria.xiaochen.zbikestation.entity.RequestConfig;
import com.dravaria.xiaochen.zbikestation.entity.RequestData;
import com.dravaria.xiaochen.zbikestation.entity.UserAccount;

public class GetUserInfo {
    private UserAccountWorker mAccountWorker;
    private Context mContext;
    private SharedPreferences mPreferences;

    private String userId;
    private String deviceType;
    private String deviceImei;
    private String pushChannel;
    private String pushRegister;
    private String deviceProducer;
    private String deviceVersion;

    private RequestConfig.GetUserInformationConfig mInformationConfig;
    private RequestData.GetUserInformationData mInformationData;
    private UserAccount mUserAccount;

    public GetUserInfo(UserAccountWorker worker, Context context) {
        this.mAccountWorker = worker;
        this.mContext = context;
    }

    public void getUserInfo() {
        initUserMessage();
        initConfig();
    }
    private void initUserMessage() {
        // Keys missing from accountData come back null and are sent as null fields in the request.
        mPreferences = mContext.getSharedPreferences("accountData", Context.MODE_PRIVATE);
        userId = mPreferences.getString("userId", null);
        deviceType = mPreferences.getString("deviceType", null);
        deviceImei = mPreferences.getString("deviceImei", null);
        pushChannel =  "jiguang";
        // The push fields pair the fixed channel name with this device's registration ID, and the
        // device fields come from the build's manufacturer and model.
        pushRegister = JPushInterface.getRegistrationID(mContext.getApplicationContext());
        deviceProducer = Build.MANUFACTURER;
        deviceVersion = Build.MODEL;
    }
    private void initConfig() {
        mInformationConfig = new RequestConfig.GetUserInformationConfig();
        mInformationData = new RequestData.GetUserInformationData();
        mInformationData.setUserId(userId);
        mInformationData.setDeviceType(deviceType);
        mInformationData.setDeviceImei(deviceImei);
        mInformationData.setPushChannel(pushChannel);
        mInformationData.setPushRegister(pushRegister);
        mInformationData.setDeviceProducer(deviceProducer);
        mInformationData.setDeviceVersion(deviceVersion);
        mInformationConfig.addType();
        mInformationConfig.addData(mInformationData);

        // The request is sent only after every field of the data object has been filled.
        mAccountWorker.getUserInformation(mInformationConfig);

    }
    public void analyzeUserInfo(UserAccountWorker.GetUserInformationResults results) {
        // Any code other than 1 leaves the stored values untouched.
        if(results.getCode() == 1) {
            SharedPreferences.Editor editor = mPreferences.edit();
            mUserAccount = results.getRsObject();
            editor.putString("userId", mUserAccount.getUserId());
            editor.putInt("logon", 1);
            editor.putInt("loginStatus", 1);
            editor.putString("depositAmount", "" + mUserAccount.getDepositAmount());
            editor.putString("balanceAmount", "" + mUserAccount.getBalanceAmount());
            editor.putInt("rentStatus", mUserAccount.getRentStatus());
            editor.putInt("identStatus", mUserAccount.getIdentStatus());
            editor.putInt("noticeStatus", mUserAccount.getNoticeStatus());
            editor.putString("nickImage", mUserAccount.getNickImage());
            editor.putString("nickName", mUserAccount.getNickName());
            // For depositAmount and balanceAmount these later puts replace the earlier
            // string-joined ones in the editor, so commit stores the getter values.
            editor.putString("depositAmount", mUserAccount.getDepositAmount());
            editor.putString("balanceAmount", mUserAccount.getBalanceAmount());
            editor.putInt("zhima", mUserAccount.getAlizmStatus());
            editor.putString("refundNo", mUserAccount.getRefundNo());
            editor.putString("rentTradeNo", mUserAccount.getRentTradeNo());
            // commit writes synchronously on the calling thread and returns whether it succeeded;
            // that return value is ignored here.
            editor.commit();
        }

    }
}
