/*
 * Shows one location passed in through Intent extras. initIntent reads the coordinates, name and
 * address into fields, and setTitleBar and initView then use them, so the base activity must call
 * initIntent before the other two. initView adds one marker at the point and moves the map centre
 * to it. The lifecycle overrides pass resume, pause and destroy on to the MapView, as the map SDK
 * needs for its rendering and resources. onResume also relies on initView having already assigned
 * mapView.
 */
package com.nf.android.eoa.map;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.eoa.R;

/**
 * Shows one place on the map, as the H5 pages ask through JSAPI.openNativeMapView: a marker at
 * ("address_lat", "address_lng") in the map's centre, with the place's name and address below.
 */
public class MapViewActivity extends ImmersiveBaseActivity {

    MapView mapView;
    TextView locationNameTv;
    TextView locationAddressTv;

    private double latitude;
    private double longitude;
    private String locationName;
    private String locationAddress;

    @Override
    protected int getLayout() {
        return R.layout.activity_map_view;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Missing extras default to 0.0, so an Intent without coordinates puts the marker at
        // latitude 0, longitude 0 instead of failing.
        latitude = intent.getDoubleExtra("address_lat", 0d);
        longitude = intent.getDoubleExtra("address_lng", 0d);
        // Name and address are null when the extras are absent; TextView.setText shows null as
        // empty text, and setTitleBar falls back to a fixed title for a null or empty name.
        locationName = intent.getStringExtra("locationName");
        locationAddress = intent.getStringExtra("locationAddress");
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitle(TextUtils.isEmpty(locationName) ? "位置" : locationName);
        titleBar.setTitleColor(Color.WHITE);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.bmapView);
        locationNameTv = (TextView) findViewById(R.id.tv_location_name);
        locationAddressTv = (TextView) findViewById(R.id.tv_location_address);
        locationNameTv.setText(locationName);
        locationAddressTv.setText(locationAddress);
        // The same point feeds both the marker and the camera move, so the marker always ends up
        // in the centre.
        LatLng point = new LatLng(latitude, longitude);
        BaiduMap baiduMap = mapView.getMap();
        baiduMap.addOverlay(new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.history_marker))
                .zIndex(0));
        // Only the centre changes here; the zoom level stays at the map's default.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(point));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map view is paused before the superclass and destroyed before super.onDestroy, so it
        // shuts down while the activity is still fully alive.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }
}
