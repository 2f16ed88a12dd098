// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of the map status.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    private final MapStatus status;
    private final LatLng target;

    MapStatusUpdate(MapStatus status, LatLng target) {
        this.status = status;
        this.target = target;
    }

    /** The status after this change: a new centre if it has one, a new zoom and overlook if it has a status. */
    MapStatus applyTo(MapStatus current) {
        LatLng centre = target != null ? target : current.target;
        return status != null ? new MapStatus(centre, status.zoom, status.overlook)
                : new MapStatus(centre, current.zoom, current.overlook);
    }
}
