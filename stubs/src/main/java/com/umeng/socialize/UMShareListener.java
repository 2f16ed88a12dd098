// Stand-in for Umeng share's UMShareListener.
package com.umeng.socialize;

import com.umeng.socialize.b.c;

public interface UMShareListener {
    void onStart(c platform);

    void onResult(c platform);

    void onError(c platform, Throwable throwable);

    void onCancel(c platform);
}
