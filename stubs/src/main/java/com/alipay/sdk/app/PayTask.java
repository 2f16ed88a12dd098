// Stand-in for the Alipay SDK's PayTask (billing: it answers unpaid). payV2 returns resultStatus
// 6001 (not paid) unless a test's own call setPay(true) has set it to pay; then it posts the order
// string back to the order's notify_url (through HttpURLConnection, so http.proxyHost/proxyPort
// lead it to the stand-in server), and returns 9000 when the server took it, 4000 when not.
// payInterceptorWithUrl takes over no URL.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean pay;

    /**
     * The activity is ignored and no payment screen is shown, unlike Alipay's SDK, which opens its
     * checkout from it.
     */
    public PayTask(Activity activity) {
    }

    /** Only a test's own call: whether the next payments are made (true) or cancelled (false). */
    public static void setPay(boolean pay) {
        PayTask.pay = pay;
    }

    /** Pays an order string of key=value pairs joined by &, the values URL-encoded. Blocking. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        // Alipay's SDK takes the outcome from the user's action, and Alipay's servers, not the
        // client, call notify_url; here only the static flag and this post decide it.
        result.put("resultStatus", !pay ? "6001" : notifyServer(orderInfo) ? "9000" : "4000");
        // Always empty, unlike Alipay's SDK, whose result holds the signed payment response after
        // a successful payment.
        result.put("result", "");
        result.put("memo", "");
        return result;
    }

    private static boolean notifyServer(String orderInfo) {
        try {
            String notifyUrl = null;
            for (String pair : orderInfo.split("&")) {
                if (pair.startsWith("notify_url=")) {
                    notifyUrl = URLDecoder.decode(pair.substring("notify_url=".length()), "UTF-8");
                }
            }
            if (notifyUrl == null) {
                return false;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(notifyUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(orderInfo.getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            connection.disconnect();
            return code / 100 == 2;
        } catch (IOException e) {
            return false;
        }
    }

    /** Web pages are never taken over by this stand-in: false, and the callback is not called. */
    public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
        return false;
    }
}
