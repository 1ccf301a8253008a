// Stand-in for the Baidu search SDK's DistrictResult: the centre of a city.
package com.baidu.mapapi.search.district;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class DistrictResult extends SearchResult {

    private final LatLng centerPt;

    DistrictResult(LatLng centerPt) {
        this.centerPt = centerPt;
        if (centerPt == null) {
            error = ERRORNO.RESULT_NOT_FOUND;
        }
    }

    public LatLng getCenterPt() {
        return centerPt;
    }
}
