// Stand-in for the Baidu map SDK's GeoCoder: with no map server reachable, a reverse geocode answers from the places a run hands PoiSearch.setKnownPlaces (else RESULT_NOT_FOUND); a geocode answers RESULT_NOT_FOUND.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.List;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Returns false (nothing sent) without an address or after destroy. */
    public boolean geocode(GeoCodeOption option) {
        if (destroyed || option == null || option.address == null) {
            return false;
        }
        // The listener runs synchronously, before the call returns, here and in reverseGeoCode;
        // the real GeoCoder answers later, after a server round trip.
        if (listener != null) {
            listener.onGetGeoCodeResult(new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND));
        }
        return true;
    }

    /** Returns false (nothing sent) without a point or after destroy. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) {
            return false;
        }
        if (listener != null) {
            List<PoiInfo> near = PoiSearch.knownPlaces(option.location, option.radius, null);
            listener.onGetReverseGeoCodeResult(near.isEmpty() ? new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND)
                    : new ReverseGeoCodeResult(near));
        }
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
