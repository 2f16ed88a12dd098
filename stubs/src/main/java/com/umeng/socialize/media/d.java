// Stand-in for Umeng share's UMImage (obfuscated com.umeng.socialize.media.d): an image from a resource.
package com.umeng.socialize.media;

import android.content.Context;

public class d {
    public final int resourceId;

    public d(Context context, int resourceId) {
        this.resourceId = resourceId;
    }
}
