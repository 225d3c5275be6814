// Stand-in for the Baidu map SDK's PoiSearch: with no map server reachable, searches answer from the places a run hands the stand-in (setKnownPlaces), else RESULT_NOT_FOUND.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private static final List<PoiInfo> knownPlaces = new ArrayList<>();
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** The places the stand-in's map knows, as a run hands them in place of the map service's data. */
    public static void setKnownPlaces(List<PoiInfo> places) {
        synchronized (knownPlaces) {
            knownPlaces.clear();
            knownPlaces.addAll(places);
        }
    }

    /** The known places within radius metres of the centre whose name holds the keyword (any, when null), nearest first. */
    public static List<PoiInfo> knownPlaces(LatLng center, int radius, String keyword) {
        List<PoiInfo> found = new ArrayList<>();
        synchronized (knownPlaces) {
            for (PoiInfo place : knownPlaces) {
                if ((center == null || DistanceUtil.getDistance(center, place.location) <= radius)
                        && (keyword == null || place.name.contains(keyword))) {
                    found.add(place);
                }
            }
        }
        if (center != null) {
            found.sort(Comparator.comparingDouble(place -> DistanceUtil.getDistance(center, place.location)));
        }
        return found;
    }

    /** Returns false (nothing sent) without a keyword or centre, or after destroy. */
    public boolean searchNearby(PoiNearbySearchOption option) {
        if (destroyed || option == null || option.keyword == null || option.location == null) {
            return false;
        }
        if (listener != null) {
            List<PoiInfo> found = knownPlaces(option.location, option.radiusLimit ? option.radius : Integer.MAX_VALUE, option.keyword);
            int from = Math.min(found.size(), option.pageNum * option.pageCapacity);
            // The listener is called before searchNearby returns, on the caller's thread, whereas
            // the SDK's PoiSearch sends the request to its map server and calls the listener
            // later, after it has returned.
            listener.onGetPoiResult(found.isEmpty() ? new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND)
                    : new PoiResult(found.subList(from, Math.min(found.size(), from + option.pageCapacity))));
        }
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
