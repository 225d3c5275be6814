// Stand-in for the Baidu map SDK's BaiduMap: a map that draws nothing but keeps its status (centre, zoom), overlays, info window and location layer.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private MapStatus mapStatus = new MapStatus(new LatLng(39.914935, 116.403119), 12f);
    private final UiSettings uiSettings = new UiSettings();
    private final List<Overlay> overlays = new ArrayList<>();
    private InfoWindow infoWindow;
    private boolean myLocationEnabled;
    private MyLocationConfiguration myLocationConfiguration;
    private MyLocationData myLocationData;
    private OnMarkerClickListener onMarkerClickListener;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    BaiduMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    /** Applies the change at once (there is nothing to animate). */
    public void animateMapStatus(MapStatusUpdate update) {
        if (update != null) {
            mapStatus = update.applyTo(mapStatus);
        }
    }

    public Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            return null;
        }
        Overlay overlay = options.createOverlay();
        overlays.add(overlay);
        return overlay;
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        overlays.clear();
        infoWindow = null;
    }

    /** Shows the given info window in place of any other. */
    public void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    /**
     * A tap at (x, y) on a map view of the given size: the topmost marker whose point lies within
     * the slop reports to the marker click listener. Metres per pixel are 2^(18 - zoom).
     */
    boolean dispatchTap(float x, float y, int width, int height, float slop) {
        if (onMarkerClickListener == null || mapStatus.target == null) {
            return false;
        }
        double metresPerPixel = Math.pow(2, 18 - mapStatus.zoom);
        double cosLat = Math.cos(Math.toRadians(mapStatus.target.latitude));
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay overlay = overlays.get(i);
            if (!(overlay instanceof Marker)) {
                continue;
            }
            LatLng p = ((Marker) overlay).getPosition();
            double dx = (p.longitude - mapStatus.target.longitude) * 111320.0 * cosLat / metresPerPixel;
            double dy = (p.latitude - mapStatus.target.latitude) * 110540.0 / metresPerPixel;
            double px = width / 2.0 + dx;
            double py = height / 2.0 - dy;
            if (Math.abs(px - x) <= slop && Math.abs(py - y) <= slop) {
                return onMarkerClickListener.onMarkerClick((Marker) overlay);
            }
        }
        return false;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public MyLocationConfiguration getLocationConfiguration() {
        return myLocationConfiguration;
    }

    /** Ignored while the location layer is off. */
    public void setMyLocationData(MyLocationData data) {
        if (myLocationEnabled) {
            myLocationData = data;
        }
    }

    public MyLocationData getLocationData() {
        return myLocationData;
    }
}
