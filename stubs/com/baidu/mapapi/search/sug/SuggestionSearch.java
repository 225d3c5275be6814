// Stand-in for the Baidu map SDK's SuggestionSearch: with no map server reachable, a request answers from the places a run hands PoiSearch.setKnownPlaces whose name holds the keyword (else RESULT_NOT_FOUND).
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.List;

public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;
    private boolean destroyed;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    /** Returns false (nothing sent) without a keyword or city, or after destroy. */
    public boolean requestSuggestion(SuggestionSearchOption option) {
        if (destroyed || option == null || option.keyword == null || option.city == null) {
            return false;
        }
        if (listener != null) {
            List<PoiInfo> found = PoiSearch.knownPlaces(null, 0, option.keyword);
            found.removeIf(place -> place.city != null && !place.city.equals(option.city));
            // The listener is called before requestSuggestion returns, on the caller's thread,
            // whereas the SDK's SuggestionSearch calls it later, once the map server has answered.
            listener.onGetSuggestionResult(found.isEmpty() ? new SuggestionResult(SearchResult.ERRORNO.RESULT_NOT_FOUND)
                    : new SuggestionResult(found));
        }
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
