package cn.jpush.android.api;

// Stand-in for the JPush push service client: a plain stand-in that lets the app start. No push
// service is contacted, so the device never gets a registration id ("" means not registered).
// The constants name the broadcast that the push service sends for a custom message, and its
// extras; a host delivers a message by sending that broadcast.

import android.content.Context;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /**
     * Always "" here, whereas JPush hands back the device's id once it has registered.
     */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
