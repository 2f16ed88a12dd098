package com.umeng.socialize;

// Stand-in for the Umeng share SDK's UMShareAPI entry point: a plain stand-in so that
// AppContext starts; get returns one shared instance.

import android.content.Context;

public class UMShareAPI {
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }
}
