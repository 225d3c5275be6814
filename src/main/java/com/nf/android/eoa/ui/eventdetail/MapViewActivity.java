/*
 * Shows one location on a Baidu map: the lat and lng extras place a draggable marker, and an info
 * window at that point shows the loc_str and date extras. onCreate builds the map after setting
 * the layout, and the MapView follows the activity through its forwarded pause, resume and destroy
 * calls.
 */
package com.nf.android.eoa.ui.eventdetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.nf.android.eoa.R;
import com.nf.android.eoa.ui.BaseActivity;

import roboguice.inject.InjectView;

/**
 * 考勤打卡地图
 */
public class MapViewActivity extends BaseActivity {
    private static final String TAG = "MapViewActivity";
    private BaiduMap baiduMap;

    @InjectView(R.id.bmapView)
    private MapView mapView;

    private Marker marker;

    /**
     * 初始化
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_view_activity);
        setTitle(getString(R.string.address_loc));
        setIgnoreViewPage(mapView);
        initMap();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
    }


    @Override
    protected void onDestroy() {

        mapView.onDestroy();
        super.onDestroy();
    }


    private void initMap() {
        // Zoom, marker and centering run in this order; moveToMarker reads the marker that
        // showLocationMarker creates, so it must come after it.
        baiduMap = mapView.getMap();
        // A relative zoom step of 4.5 levels on top of the map's current zoom.
        MapStatusUpdate zoom = MapStatusUpdateFactory.zoomBy(4.5f);
        baiduMap.animateMapStatus(zoom);
        showLocationMarker();
        moveToMarker();
    }

    final void moveToMarker() {
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(marker.getPosition());
        baiduMap.animateMapStatus(msu);
    }

    /**
     * 加载坐标
     */
    private void showLocationMarker() {
        double lat = 0.0;
        double lng = 0.0;
        // A missing or empty coordinate extra defaults to 0.0; a non-numeric one makes parseDouble
        // throw NumberFormatException.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("loc_lat"))) {
            lat = Double.parseDouble(getIntent().getStringExtra("loc_lat"));
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("loc_lng"))) {
            lng = Double.parseDouble(getIntent().getStringExtra("loc_lng"));
        }
        LatLng point = new LatLng(lat, lng);

        MarkerOptions latlangOption = new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.history_marker))
                .zIndex(0).draggable(true);
        // addOverlay with MarkerOptions yields a Marker; it is kept so that moveToMarker can
        // centre on its position.
        marker = (Marker) (baiduMap.addOverlay(latlangOption));

        View pop = View.inflate(this, R.layout.map_pop_view, null);
        TextView locationTv = (TextView) pop.findViewById(R.id.tv_location);
        TextView dateTv = (TextView) pop.findViewById(R.id.tv_location_date);
        locationTv.setText(getIntent().getStringExtra("loc_str"));
        dateTv.setText(getIntent().getStringExtra("date"));
        // The window is a bitmap of the inflated view, anchored at the marker's point with a y
        // offset of -47; its click listener does nothing.
        InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(pop), point, -47, new InfoWindow.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick() {
            }
        });
        //显示InfoWindow
        baiduMap.showInfoWindow(mInfoWindow);

    }

}
