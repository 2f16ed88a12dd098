/*
 * Checks the format, then the birth date, then the weighted checksum, returning false at the first
 * failure.
 */
package com.dravaria.xiaochen.zbikestation.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 18位居民身份证号码校验：17位数字加校验位（数字或X），出生日期须为真实且不晚于今天的日期。
 */
public class IdCardValidator {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public static boolean isValid(String idCard) throws ParseException {
        // A null argument is not accepted: matches throws NullPointerException on it.
        if (!idCard.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        // 出生日期：格式化回来与原文不同即为不存在的日期（如0231）
        String birth = idCard.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        Date birthDate = format.parse(birth);
        if (!format.format(birthDate).equals(birth) || birthDate.after(new Date())) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Each digit is multiplied by its weight, and sum % 11 indexes CHECK_CODES. A
            // remainder of 2 requires X, in either case.
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
    }
}
