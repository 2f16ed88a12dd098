/*
 * Checks the request bodies the app sends. A RequestConfig is filled by addType and then addData.
 * Its getValue then returns the request type under a fixed key, plus "reqData" as a JSON string.
 * The test parses that string back to check exactly which fields it contains, including fields
 * left unset.
 */
package com.dravaria.xiaochen.zbikestation;

import com.dravaria.xiaochen.zbikestation.entity.RequestConfig;
import com.dravaria.xiaochen.zbikestation.entity.RequestData;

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

@RunWith(RobolectricTestRunner.class)
public class RequestJsonTest {

    /**
     * JSONObject gives only an iterator of keys, so they are gathered into a set and compared
     * regardless of order.
     */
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
        // addType is called before addData, in the same order as for the temporary-lock config
        // below.
        config.addType();
        config.addData(data);

        // The key is spelled exactly as the config stores it, "reqestType".
        assertEquals("userLogon", config.getValue("reqestType"));
        JSONObject reqData = new JSONObject((String) config.getValue("reqData"));
        // Fields never set (device details, push register, userId) still appear, so the serializer
        // writes every field of LoginInData.
        assertEquals(new HashSet<>(Arrays.asList("phoneNumber", "userPassword", "userId", "deviceImei",
                "deviceProducer", "deviceType", "deviceVersion", "loginType", "pushChannel", "pushRegister")),
                keys(reqData));
        assertEquals("13812345678", reqData.getString("phoneNumber"));
        assertEquals("signin", reqData.getString("loginType"));
        // An unset field is sent as JSON null, not left out and not as an empty string.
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

        // Here the request type comes from the data object's reqType, stored under "reqType".
        assertEquals("close", config.getValue("reqType"));
        JSONObject reqData = new JSONObject((String) config.getValue("reqData"));
        // Only the LockBikeData fields make up reqData; the wrapper's own reqType is not repeated
        // inside it.
        assertEquals(new HashSet<>(Arrays.asList("lockCode", "lockLati", "lockLngi", "lockMac", "tradeId", "userId")),
                keys(reqData));
        // A delta of 0 requires the latitude to come back as exactly the same double.
        assertEquals(29.08, reqData.getDouble("lockLati"), 0);
    }
}
