// Stand-in for Umeng share's ShareAction: share() keeps the share in ShareAction.last, where a host
// or test reads it (platform, media.url, media.title, media.description, media.thumb), and tells
// the listener onStart, then onResult.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    /** The last share made, or null. */
    public static ShareAction last;

    public SHARE_MEDIA platform;
    public UMWeb media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Unlike Umeng's, this share opens no platform app; it calls onStart and then onResult at
     * once, and never onError or onCancel.
     */
    public void share() {
        last = this;
        if (listener != null) {
            listener.onStart(platform);
            listener.onResult(platform);
        }
    }
}
