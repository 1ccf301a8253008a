// Stand-in for the Baidu map SDK's MapPoi: a place label tapped on the map (no labels are drawn here).
package com.baidu.mapapi.map;

public final class MapPoi {

    MapPoi() {
    }
}
