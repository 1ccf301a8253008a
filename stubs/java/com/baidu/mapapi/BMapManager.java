// Stand-in for the Baidu map SDK's BMapManager: the old SDK's engine object (the app only declares a field of it).
package com.baidu.mapapi;

public class BMapManager {

    BMapManager() {
    }
}
