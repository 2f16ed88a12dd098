package com.umeng.socialize;

// Stand-in for the Umeng share SDK's Config (its DEBUG switch): a plain stand-in so that
// AppContext starts.

public class Config {
    public static boolean DEBUG = false;
}
