// Stand-in for the Baidu search SDK's IndoorRouteResult: only driving routes are planned here, so it is never delivered.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class IndoorRouteResult extends SearchResult {

    IndoorRouteResult() {
    }
}
