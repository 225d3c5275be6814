// Stand-in for the Baidu map SDK's PoiDetailResult: the (older) detail result of one POI (never produced: no map server is reachable).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
