// Stand-in for the Baidu map SDK's PoiResult: the POIs a search found (none when the search found nothing).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {
    private List<PoiInfo> poiList;

    public PoiResult() {
    }

    PoiResult(ERRORNO error) {
        super(error);
    }

    PoiResult(List<PoiInfo> poiList) {
        this.poiList = new ArrayList<>(poiList);
    }

    public List<PoiInfo> getAllPoi() {
        return poiList;
    }
}
