// Stand-in for the Baidu map SDK's BitmapDescriptor: an image for the map, from a resource or a view.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
    /** The drawable resource, or 0. */
    public final int resourceId;
    /** The view, or null. */
    public final View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }
}
