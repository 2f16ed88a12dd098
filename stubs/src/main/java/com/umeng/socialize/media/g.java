// Stand-in for Umeng share's UMWeb (obfuscated com.umeng.socialize.media.g): a web link to share.
package com.umeng.socialize.media;

public class g {
    public final String url;
    public String title;
    public String description;
    public d thumb;

    public g(String url) {
        this.url = url;
    }

    /** The title. */
    public void b(String title) {
        this.title = title;
    }

    /** The thumbnail. */
    public void a(d thumb) {
        this.thumb = thumb;
    }

    /** The description. */
    public void a(String description) {
        this.description = description;
    }
}
