/*
 * Checks a mobile number against a fixed pattern and formats a Date as text. isPhoneNumber throws
 * on null.
 */
package com.dravaria.xiaochen.zbikestation.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringDateUtil {
    /**
     * 大陆手机号：1开头，第二位3-9，共11位数字
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        return phoneNumber.matches("1[3-9]\\d{9}");
    }

    public static String formatDateTime(Date date) {
        // A new formatter per call, so no SimpleDateFormat is shared between threads; it uses the
        // device's time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }
}
