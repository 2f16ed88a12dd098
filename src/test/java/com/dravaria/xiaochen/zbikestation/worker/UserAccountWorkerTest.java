package com.dravaria.xiaochen.zbikestation.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dravaria.xiaochen.zbikestation.context.AppContext;
import com.dravaria.xiaochen.zbikestation.entity.RequestConfig;
import com.dravaria.xiaochen.zbikestation.entity.RequestData;
import com.dravaria.xiaochen.zbikestation.entity.ResultBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendServer;

/**
 * Sign-up and log-in through the worker, against the stand-in server reached through the
 * http.proxyHost/http.proxyPort setting. The SMS code is read from the server's standard output.
 */
@RunWith(RobolectricTestRunner.class)
public class UserAccountWorkerTest {

    private BackendServer server;
    private PrintStream stdout;
    private final ByteArrayOutputStream smsGateway = new ByteArrayOutputStream();
    private final List<ResultBase> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        stdout = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                stdout.write(b);
                smsGateway.write(b);
            }
        }, true, "UTF-8"));
    }

    @After
    public void tearDown() {
        System.setOut(stdout);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    @Test
    public void registerWithSmsCodeThenLogOn() throws Exception {
        UserAccountWorker worker = new UserAccountWorker((AppContext) RuntimeEnvironment.getApplication());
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
        Matcher sms = Pattern.compile("SMS to " + phone + ": (\\d{6})").matcher(smsGateway.toString("UTF-8"));
        assertTrue(sms.find());

        RequestConfig.CheckSmsCodeConfig2 checkConfig = new RequestConfig.CheckSmsCodeConfig2();
        RequestData.CheckSmsCodeData2 checkData = new RequestData.CheckSmsCodeData2();
        checkData.setUserPassword("secret1");
        checkData.setPhoneNumber(phone);
        checkData.setSmsCode(sms.group(1));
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
    private <T extends ResultBase> T await(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse("no result", results.isEmpty());
        ResultBase result = results.remove(0);
        assertFalse(result.getExMsg(), result.isException() || result.isDataEmpty());
        return type.cast(result);
    }
}
