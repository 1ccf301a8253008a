// Stand-in for the Baidu trace (Yingyan) SDK's native TraceJniInterface: coordinate conversion to bd09ll. The device
// positions here (the location SDK stand-in) are already bd09ll, so the pair comes back unchanged.
package com.baidu.trace;

public class TraceJniInterface {

    public static double[] transCoordinate(double latitude, double longitude) {
        return new double[]{latitude, longitude};
    }
}
