// Stand-in for the Baidu map SDK's MapView: a plain view that a layout holds, with the BaiduMap
// that keeps what the app puts on the map. It draws no map (a renderer is not rebuilt), only a
// plain background.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE4, 0xEE, 0xDC));
    }

    public BaiduMap getMap() {
        return map;
    }

    /** The stand-in draws no scale. */
    public void showScaleControl(boolean show) {
    }

    /** The stand-in draws no zoom buttons. */
    public void showZoomControls(boolean show) {
    }

    /** Nothing to resume: the stand-in renders nothing. */
    public void onResume() {
    }

    /** Nothing to free: the stand-in renders nothing. */
    public void onDestroy() {
    }
}
