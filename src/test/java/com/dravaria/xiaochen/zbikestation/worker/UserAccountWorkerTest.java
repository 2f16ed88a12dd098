package com.dravaria.xiaochen.zbikestation.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dravaria.xiaochen.zbikestation.AppTestBase;
import com.dravaria.xiaochen.zbikestation.entity.RequestConfig;
import com.dravaria.xiaochen.zbikestation.entity.RequestData;
import com.dravaria.xiaochen.zbikestation.entity.ResultBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Sign-up and log-in through the worker, against the stand-in server reached through the
 * http.proxyHost/http.proxyPort setting. The SMS code is read from the server's standard output.
 */
public class UserAccountWorkerTest extends AppTestBase {

    private final List<ResultBase> results = new ArrayList<>();

    @Test
    public void registerWithSmsCodeThenLogOn() throws Exception {
        UserAccountWorker worker = new UserAccountWorker(app);
        worker.setCallback(new UserAccountWorker.RequestCallback() {
            @Override
            public void onPreUpdate() {
            }

            @Override
            public void onPostResult(ResultBase result) {
                results.add(result);
            }
        });
        String phone = "13800138000";

        RequestConfig.RegisterSmsCodeConfig smsConfig = new RequestConfig.RegisterSmsCodeConfig();
        RequestData.RegisterSendSmsCodeData smsData = new RequestData.RegisterSendSmsCodeData();
        smsData.setPhoneNumber(phone);
        smsConfig.addType();
        smsConfig.addData(smsData);
        worker.registerGetSmsCode(smsConfig);
        assertEquals(1, await(UserAccountWorker.SendSmsCodeResults.class).getCode());

        RequestConfig.CheckSmsCodeConfig2 checkConfig = new RequestConfig.CheckSmsCodeConfig2();
        RequestData.CheckSmsCodeData2 checkData = new RequestData.CheckSmsCodeData2();
        checkData.setUserPassword("secret1");
        checkData.setPhoneNumber(phone);
        checkData.setSmsCode(smsCode(phone));
        checkData.setSmsType("register");
        checkConfig.addType();
        checkConfig.addData(checkData);
        worker.checkGetSmsCode2(checkConfig);
        assertEquals(1, await(UserAccountWorker.CheckSmsCodeResults2.class).getCode());

        RequestConfig.UserLogonConfig logonConfig = new RequestConfig.UserLogonConfig();
        RequestData.LoginInData loginData = new RequestData.LoginInData();
        loginData.setPhoneNumber(phone);
        loginData.setUserPassword("secret1");
        loginData.setDeviceType("Android");
        loginData.setLoginType("signin");
        loginData.setPushChannel("jiguang");
        logonConfig.addType();
        logonConfig.addData(loginData);
        worker.userLogon(logonConfig);
        UserAccountWorker.UserLogonResults logon = await(UserAccountWorker.UserLogonResults.class);
        assertEquals(1, logon.getCode());
        assertEquals(server.account(phone).userId, logon.getRsObject().getUserId());
        assertEquals("0.0", logon.getRsObject().getDepositAmount());
        assertEquals("0.0", logon.getRsObject().getBalanceAmount());
    }

    /** Idles the main looper until the worker's task has reported, then takes its result. */
    private <T extends ResultBase> T await(Class<T> type) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !results.isEmpty();
            }
        });
        ResultBase result = results.remove(0);
        assertFalse(result.getExMsg(), result.isException() || result.isDataEmpty());
        return type.cast(result);
    }
}
