// Stand-in for the Baidu location SDK's LocationClientOption: how the client locates (mode, coordinates, interval).
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    boolean openGps;
    /**
     * The location client here reads only scanSpan from these options, while the SDK uses
     * coordinate type and mode.
     */
    String coorType = "gcj02";
    String addrType;
    int scanSpan;
    LocationMode mode = LocationMode.Hight_Accuracy;
    boolean needDeviceDirect;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setLocationMode(LocationMode mode) {
        this.mode = mode;
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
        this.needDeviceDirect = needDeviceDirect;
    }
}
