package com.dravaria.xiaochen.zbikestation;

import com.dravaria.xiaochen.zbikestation.entity.RequestConfig;
import com.dravaria.xiaochen.zbikestation.entity.RequestData;
import com.dravaria.xiaochen.zbikestation.entity.WXpayEntity;
import com.dravaria.xiaochen.zbikestation.worker.UserAccountWorker;

import org.a.a.f.ac;
import org.a.a.f.s;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class RequestJsonTest {

    private static Set<String> keys(JSONObject json) {
        Set<String> keys = new HashSet<>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        return keys;
    }

    @Test
    public void loginConfigSendsTypeAndDataJson() throws Exception {
        RequestConfig.UserLogonConfig config = new RequestConfig.UserLogonConfig();
        RequestData.LoginInData data = new RequestData.LoginInData();
        data.setPhoneNumber("13812345678");
        data.setUserPassword("secret");
        data.setLoginType("signin");
        data.setPushChannel("jiguang");
        config.addType();
        config.addData(data);

        assertEquals("userLogon", config.getValue("reqestType"));
        JSONObject reqData = new JSONObject((String) config.getValue("reqData"));
        assertEquals(new HashSet<>(Arrays.asList("phoneNumber", "userPassword", "userId", "deviceImei",
                "deviceProducer", "deviceType", "deviceVersion", "loginType", "pushChannel", "pushRegister")),
                keys(reqData));
        assertEquals("13812345678", reqData.getString("phoneNumber"));
        assertEquals("signin", reqData.getString("loginType"));
        assertTrue(reqData.isNull("userId"));
    }

    @Test
    public void temporaryLockSendsItsReqTypeAndOnlyTheLockData() throws Exception {
        RequestData.LockBikeData lock = new RequestData.LockBikeData();
        lock.setLockCode("LVDAO00100042");
        lock.setLockLati(29.08);
        lock.setTradeId("T1");
        RequestData.TemporaryLockBikeData data = new RequestData.TemporaryLockBikeData();
        data.setReqType("close");
        data.setLockBikeData(lock);
        RequestConfig.TemporaryLockConfig config = new RequestConfig.TemporaryLockConfig();
        config.addType();
        config.addData(data);

        assertEquals("close", config.getValue("reqType"));
        JSONObject reqData = new JSONObject((String) config.getValue("reqData"));
        assertEquals(new HashSet<>(Arrays.asList("lockCode", "lockLati", "lockLngi", "lockMac", "tradeId", "userId")),
                keys(reqData));
        assertEquals(29.08, reqData.getDouble("lockLati"), 0);
    }

    @Test
    public void repliesParseIntoTheirResultClasses() throws Exception {
        ac mapper = new ac();
        UserAccountWorker.UserWXChargeResults charge = mapper.a("{\"code\":1,\"name\":\"ok\",\"rsObject\":"
                + "{\"appid\":\"wx1\",\"partnerid\":\"p\",\"prepayid\":\"pp\",\"noncestr\":\"n\","
                + "\"timestamp\":\"1500000000\",\"packageValue\":\"Sign=WXPay\",\"sign\":\"s\"}}",
                UserAccountWorker.UserWXChargeResults.class);
        WXpayEntity pay = charge.getRsObject();
        assertEquals(1, charge.getCode());
        assertEquals("wx1", pay.getAppid());
        assertEquals("Sign=WXPay", pay.getPackageValue());

        UserAccountWorker.GetUserIDResults identity = mapper.a(
                "{\"code\":1,\"name\":\"ok\",\"rsObject\":{\"personName\":\"张三\",\"personCard\":\"11010519491231002X\"}}",
                UserAccountWorker.GetUserIDResults.class);
        assertEquals("张三", identity.getRsObject().getPersonName());

        UserAccountWorker.ShareMessageResults share = mapper.a(
                "{\"code\":1,\"rsObject\":{\"shareUrl\":\"u\",\"mainTitle\":\"m\",\"subTitle\":\"t\"}}",
                UserAccountWorker.ShareMessageResults.class);
        assertEquals("t", share.getRsObject().getSubTitle());

        // A property the result class lacks is a mapping error, which the workers show as a
        // JSON parse error.
        try {
            mapper.a("{\"code\":1,\"unknown\":2}", UserAccountWorker.GetUserIDResults.class);
            fail();
        } catch (s expected) {
        }
    }
}
