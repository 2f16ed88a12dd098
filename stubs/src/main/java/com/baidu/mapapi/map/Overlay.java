// Stand-in for the Baidu map SDK's Overlay: something on the map, made from its options.
package com.baidu.mapapi.map;

public class Overlay {
    /** The options it was made from. */
    public final OverlayOptions options;
    BaiduMap map;

    Overlay(OverlayOptions options) {
        this.options = options;
    }

    /** Takes it off the map it was added to. */
    public void remove() {
        if (map != null) {
            map.getOverlays().remove(this);
            map = null;
        }
    }
}
