/*
 * Keeps one walking route's points and at most one polyline on a BaiduMap. setData replaces the
 * points, addToMap draws them, removeFromMap takes the line off the map, and zoomToSpan centres
 * the map on them. addToMap keeps only its newest line in routeLine, so removeFromMap should come
 * before a second addToMap.
 */
package com.dravaria.xiaochen.zbikestation.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 步行路线图层：把一条步行路线的各段途经点连成一条折线画在地图上。
 */
public class RouteOverlay {

    private BaiduMap baiduMap;
    private List<LatLng> points = new ArrayList<>();
    private Overlay routeLine;

    public RouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    /**
     * 设置路线：按顺序收集每一段的途经点
     */
    public void setData(WalkingRouteLine line) {
        points.clear();
        for (WalkingRouteLine.WalkingStep step : line.getAllStep()) {
            // Steps are appended in route order, so the last point of one step is followed
            // directly by the first point of the next.
            points.addAll(step.getWayPoints());
        }
    }

    /**
     * 画到地图上；一条折线至少要两个点
     */
    public void addToMap() {
        if (points.size() >= 2) {
            routeLine = baiduMap.addOverlay(new PolylineOptions().points(points));
        }
    }

    public void removeFromMap() {
        if (routeLine != null) {
            routeLine.remove();
            routeLine = null;
        }
    }

    /**
     * 把地图移到路线的中心
     */
    public void zoomToSpan() {
        if (points.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        // Only the centre of the bounds is used and the zoom level is left unchanged, so a long
        // route may reach past the edges of the screen.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(builder.build().getCenter()));
    }
}
