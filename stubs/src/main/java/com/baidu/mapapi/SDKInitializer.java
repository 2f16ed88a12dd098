package com.baidu.mapapi;

// Stand-in for the Baidu map SDK's initializer: a plain stand-in so that AppContext starts.

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
