// Stand-in for the Baidu search SDK's OnGetDistricSearchResultListener: receives a district search result.
package com.baidu.mapapi.search.district;

public interface OnGetDistricSearchResultListener {

    void onGetDistrictResult(DistrictResult result);
}
