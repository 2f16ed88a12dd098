/*
 * init keeps the application context rather than the one passed in, so the static field holds no
 * activity.
 */
package com.dravaria.xiaochen.zbikestation.utils;

import android.content.Context;

/**
 * Keeps the application context for looking up resources outside a screen.
 */
public class ResourceUtil {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
