// Stand-in for Umeng share's platform enum SHARE_MEDIA (obfuscated com.umeng.socialize.b.c).
package com.umeng.socialize.b;

public enum c {
    WEIXIN, WEIXIN_CIRCLE
}
