// Stand-in for the Baidu search SDK's MassTransitRouteResult (named by the listener only).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class MassTransitRouteResult extends SearchResult {
}
