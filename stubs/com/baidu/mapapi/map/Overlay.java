// Stand-in for the Baidu map SDK's Overlay: an item placed on a BaiduMap (kept in its overlay list).
package com.baidu.mapapi.map;

public abstract class Overlay {
    int zIndex;

    public int getZIndex() {
        return zIndex;
    }
}
