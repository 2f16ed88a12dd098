// Stand-in for the Baidu search SDK's RoutePlanSearch: holds the result listener (the app issues
// no search).
package com.baidu.mapapi.search.route;

public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        // This stub keeps the listener but never calls it, since it runs no route search.
        this.listener = listener;
    }
}
