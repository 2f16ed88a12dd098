// Stand-in for the Baidu map SDK's Overlay: something on the map, made from its options.
package com.baidu.mapapi.map;

public class Overlay {
    /** The options it was made from. */
    public final OverlayOptions options;

    Overlay(OverlayOptions options) {
        this.options = options;
    }
}
