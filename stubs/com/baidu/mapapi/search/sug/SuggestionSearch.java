// Stand-in for the Baidu map SDK's SuggestionSearch: with no map server reachable, a request answers its listener with RESULT_NOT_FOUND.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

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
            listener.onGetSuggestionResult(new SuggestionResult(SearchResult.ERRORNO.RESULT_NOT_FOUND));
        }
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
