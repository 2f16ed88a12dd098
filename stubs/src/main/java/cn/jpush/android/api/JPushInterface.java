package cn.jpush.android.api;

// Stand-in for the JPush push service client: a plain stand-in that lets the app start. No push
// service is contacted, so the device never gets a registration id ("" means not registered).

import android.content.Context;

public class JPushInterface {
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static String getRegistrationID(Context context) {
        return "";
    }
}
