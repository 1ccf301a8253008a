/*
 * Mutable record for one car on the map: coordinates, heading and driver names, plus the overlay
 * already drawn for it, so the car's marker can be found again from its entry.
 */
package com.selvotor.geshang_and.travel.module;

import com.baidu.mapapi.map.Overlay;

/**
 * 地图上的一辆车（附近的车或接单司机）：位置、朝向、司机，以及画在地图上的覆盖物
 */
public class CarPointInfo {
    private double latitude;
    private double longitude;
    /**
     * Heading kept as a float; the class does not convert or normalize it.
     */
    private float direction;
    /**
     * Both names can be set but have no getter in this class.
     */
    private String nikename;
    private String username;
    /**
     * Holds the drawn marker itself, not just its data, so clearing this field does not remove it
     * from the map.
     */
    private Overlay overlay;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public void setNikename(String nikename) {
        this.nikename = nikename;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Overlay getOverlay() {
        return overlay;
    }

    public void setOverlay(Overlay overlay) {
        this.overlay = overlay;
    }
}
