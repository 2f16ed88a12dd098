/*
 * Holds the UTF-8 charset name as one shared constant.
 */
package com.dravaria.xiaochen.zbikestation.utils;

public class Encodings {
    public static final String UTF8 = "UTF-8";
}
