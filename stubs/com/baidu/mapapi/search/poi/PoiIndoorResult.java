// Stand-in for the Baidu map SDK's PoiIndoorResult: the result of an indoor POI search (never produced: no map server is reachable).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
