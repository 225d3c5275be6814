// Stand-in for the Baidu map SDK's PoiSearch: with no map server reachable, a nearby search answers its listener with RESULT_NOT_FOUND.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiSearch {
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

    /** Returns false (nothing sent) without a keyword or centre, or after destroy. */
    public boolean searchNearby(PoiNearbySearchOption option) {
        if (destroyed || option == null || option.keyword == null || option.location == null) {
            return false;
        }
        if (listener != null) {
            listener.onGetPoiResult(new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND));
        }
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
