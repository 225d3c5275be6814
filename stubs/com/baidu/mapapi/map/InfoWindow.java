// Stand-in for the Baidu map SDK's InfoWindow: a popup (bitmap or view) anchored at a map point, with its click listener.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    final BitmapDescriptor bitmapDescriptor;
    final View view;
    final LatLng position;
    final int yOffset;
    /**
     * Stored but never called here, since taps reach only markers; the real map calls it when the
     * window is tapped.
     */
    final OnInfoWindowClickListener listener;

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    public InfoWindow(BitmapDescriptor bitmapDescriptor, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        this.bitmapDescriptor = bitmapDescriptor;
        this.view = null;
        this.position = position;
        this.yOffset = yOffset;
        this.listener = listener;
    }

    public InfoWindow(View view, LatLng position, int yOffset) {
        this.bitmapDescriptor = null;
        this.view = view;
        this.position = position;
        this.yOffset = yOffset;
        this.listener = null;
    }

    public LatLng getPosition() {
        return position;
    }

    public View getView() {
        return view;
    }

    public int getYOffset() {
        return yOffset;
    }
}
