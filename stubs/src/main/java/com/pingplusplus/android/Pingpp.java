package com.pingplusplus.android;

// Stand-in for the Ping++ payment SDK: only its debug switch and the request code that its
// payment screen answers with. A plain stand-in: no payment can be made through it.

public class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 1;
    public static boolean DEBUG = false;
}
