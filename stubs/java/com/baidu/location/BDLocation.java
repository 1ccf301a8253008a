// Stand-in for the Baidu location SDK's BDLocation: one location fix (bd09ll) with its city and address.
package com.baidu.location;

import android.os.Parcel;
import android.os.Parcelable;

public class BDLocation implements Parcelable {

    public static final int TypeGpsLocation = 61;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    private double latitude;
    private double longitude;
    private float radius;
    private float direction;
    private int locType;
    private String city;
    private String addrStr;
    private int satelliteNumber;

    /**
     * Package-private here, so only code in this package builds a fix; the SDK's class also has a
     * public no-argument constructor.
     */
    BDLocation(double latitude, double longitude, float radius, int locType, String city, String addrStr,
               int satelliteNumber) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.direction = -1;
        this.locType = locType;
        this.city = city;
        this.addrStr = addrStr;
        this.satelliteNumber = satelliteNumber;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
    }

    public int getLocType() {
        return locType;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeFloat(radius);
        dest.writeFloat(direction);
        dest.writeInt(locType);
        dest.writeString(city);
        dest.writeString(addrStr);
        dest.writeInt(satelliteNumber);
    }

    public static final Creator<BDLocation> CREATOR = new Creator<BDLocation>() {
        @Override
        public BDLocation createFromParcel(Parcel in) {
            BDLocation l = new BDLocation(in.readDouble(), in.readDouble(), in.readFloat(), 0, null, null, 0);
            l.direction = in.readFloat();
            l.locType = in.readInt();
            l.city = in.readString();
            l.addrStr = in.readString();
            l.satelliteNumber = in.readInt();
            return l;
        }

        @Override
        public BDLocation[] newArray(int size) {
            return new BDLocation[size];
        }
    };
}
