// Stand-in for the Baidu map SDK's UiSettings: the map's controls.
package com.baidu.mapapi.map;

public class UiSettings {
    private boolean compassEnabled = true;

    public void setCompassEnabled(boolean enabled) {
        // This stub only stores the flag and nothing reads it, whereas the SDK's setting shows or
        // hides the compass on the map.
        compassEnabled = enabled;
    }
}
