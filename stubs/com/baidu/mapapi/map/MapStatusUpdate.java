// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of centre and/or zoom that BaiduMap applies to its status.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    static final float MIN_ZOOM = 4f;
    static final float MAX_ZOOM = 21f;

    private final LatLng target;
    private final float zoom;
    private final float zoomDelta;

    MapStatusUpdate(LatLng target, float zoom, float zoomDelta) {
        this.target = target;
        this.zoom = zoom;
        this.zoomDelta = zoomDelta;
    }

    MapStatus applyTo(MapStatus current) {
        LatLng newTarget = target != null ? target : current.target;
        float newZoom = zoom >= 0 ? zoom : current.zoom;
        newZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, newZoom + zoomDelta));
        return new MapStatus(newTarget, newZoom);
    }
}
