// Stand-in for the Baidu map SDK's MapStatus: the map's centre, zoom and overlook.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    public final LatLng target;
    public final float zoom;
    public final float overlook;

    MapStatus(LatLng target, float zoom, float overlook) {
        this.target = target;
        this.zoom = zoom;
        this.overlook = overlook;
    }

    /** Builds a status; a status built without a target keeps the map's centre. */
    public static class Builder {
        private float zoom;
        private float overlook;

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder overlook(float overlook) {
            this.overlook = overlook;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(null, zoom, overlook);
        }
    }
}
