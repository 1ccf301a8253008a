// Stand-in for the Baidu trace (Yingyan) SDK's model.LatLng: a latitude/longitude pair.
package com.baidu.trace.model;

public class LatLng {

    private final double latitude;
    private final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
