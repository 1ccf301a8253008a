/*
 * Carries a driver's position in an order as a LatLng from the Baidu map SDK, together with a
 * heading, a speed and a searched flag. The only constructor takes the position and heading,
 * leaves speed at 0.0 and the flag false, and setters fill the rest later; equals, hashCode and
 * toString cover all four fields.
 */
package com.selvotor.geshang_and.bean;

import com.baidu.mapapi.model.LatLng;

/**
 * 订单中的司机位置信息
 */
public class DriverLocateResponseBean {
    /**
     * False after construction; only setSearched changes it.
     */
    private boolean isSearched;
    /**
     * 司机位置
     */
    private LatLng latLng;

    /**
     * 司机朝向
     */
    private float direction;

    /**
     * 司机速度
     */
    private double speed;

    protected boolean canEqual(Object other) {
        return other instanceof DriverLocateResponseBean;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DriverLocateResponseBean)) return false;
        final DriverLocateResponseBean other = (DriverLocateResponseBean) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$latLng = this.getLatLng();
        final Object other$latLng = other.getLatLng();
        if (this$latLng == null ? other$latLng != null : !this$latLng.equals(other$latLng)) return false;
        // Float.compare and Double.compare count NaN as equal to itself and 0.0 as different from
        // -0.0; floatToIntBits and doubleToLongBits in hashCode follow the same rules, so equal
        // objects hash alike.
        if (Float.compare(this.getDirection(), other.getDirection()) != 0) return false;
        if (Double.compare(this.getSpeed(), other.getSpeed()) != 0) return false;
        if (this.isSearched() != other.isSearched()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $latLng = this.getLatLng();
        result = result * PRIME + ($latLng == null ? 43 : $latLng.hashCode());
        result = result * PRIME + Float.floatToIntBits(this.getDirection());
        final long $speed = Double.doubleToLongBits(this.getSpeed());
        result = result * PRIME + (int) ($speed >>> 32 ^ $speed);
        // The flag adds 79 when true and 97 when false, so flipping it always changes the hash.
        result = result * PRIME + (this.isSearched() ? 79 : 97);
        return result;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public void setSearched(boolean searched) {
        isSearched = searched;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    @Override
    public String toString() {
        return "DriverLocateResponseBean(latLng=" + this.getLatLng() + ", direction=" + this.getDirection() + ", speed=" + this.getSpeed() + ", isSearched=" + this.isSearched() + ")";
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public float getDirection() {
        return direction;
    }

    public double getSpeed() {
        return speed;
    }

    public boolean isSearched() {
        return isSearched;
    }

    /**
     * Speed is not a parameter here and stays 0.0 until setSpeed is called.
     */
    public DriverLocateResponseBean(LatLng latLng, float direction) {
        this.latLng = latLng;
        this.direction = direction;
        isSearched = false;
    }
}
