// Stand-in for the Baidu map SDK's ReverseGeoCodeResult: address, description, POIs and regions at a point (empty when nothing was found).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    private String address;
    private String sematicDescription;
    private int adcode;
    private List<PoiInfo> poiList;
    private List<PoiRegionsInfo> poiRegionsInfoList;

    public static class PoiRegionsInfo {
        public String directionDesc;
        public String regionName;
        public String regionTag;
    }

    public ReverseGeoCodeResult() {
    }

    ReverseGeoCodeResult(ERRORNO error) {
        super(error);
    }

    /** At a point with places around it: the nearest gives the address and description. */
    ReverseGeoCodeResult(List<PoiInfo> near) {
        address = near.get(0).address;
        sematicDescription = near.get(0).name;
        poiList = near;
    }

    public String getAddress() {
        return address;
    }

    public String getSematicDescription() {
        return sematicDescription;
    }

    public int getAdcode() {
        return adcode;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    public List<PoiRegionsInfo> getPoiRegionsInfoList() {
        return poiRegionsInfoList;
    }

    @Override
    public String toString() {
        return "ReverseGeoCodeResult: error=" + error + ", address=" + address + ", sematicDescription="
                + sematicDescription + ", adcode=" + adcode;
    }
}
