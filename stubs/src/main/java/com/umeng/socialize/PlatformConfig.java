package com.umeng.socialize;

// Stand-in for the Umeng share SDK's PlatformConfig: a plain stand-in so that AppContext starts.

public class PlatformConfig {
    /**
     * Empty here, unlike Umeng, which records the WeChat app id and secret.
     */
    public static void setWeixin(String id, String secret) {
    }
}
