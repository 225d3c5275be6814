// Stand-in for the Baidu map SDK's PoiDetailSearchResult: the detail result of a POI detail search (never produced: no map server is reachable).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailSearchResult extends SearchResult {
}
