// Stand-in for the Baidu trace (Yingyan) SDK's TraceLocation: one gathered point (position, coordinate type, speed,
// direction, altitude, satellites, local time "yyyy-MM-dd HH:mm:ss"), as the SDK internal com.baidu.trace.c.g builds it.
package com.baidu.trace;

public class TraceLocation {

    private final double latitude;
    private final double longitude;

    /**
     * Keeps only the position, unlike the SDK.
     */
    public TraceLocation(String entityName, String dataType, String locType, double latitude, double longitude,
                         int coordType, double speed, float direction, float altitude, int satellites, String time) {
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
