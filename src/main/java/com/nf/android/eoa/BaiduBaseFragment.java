/*
 * Provides a base fragment with a map that shows the device's location and heading. onViewCreated
 * finds bmapView in the fragment's layout, enables the location layer and configures a location
 * client that reports to onReceiveLocation every 1000 ms while it runs. Unlike the activity
 * version, every fix redraws the icon and re-centres the map at zoom 18. The orientation sensor,
 * registered in onResume and removed in onStop, redraws the heading from the last stored
 * coordinates. Nothing here starts the client; subclasses start it through the public
 * locationClient field, and onStop stops it.
 */
package com.nf.android.eoa;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.nf.android.common.base.BaseFragment;

public abstract class BaiduBaseFragment extends BaseFragment implements SensorEventListener,
        BDLocationListener {

    private SensorManager sensorManager;
    /**
     * Heading from the previous sensor event. It is replaced on every event, so the one-degree
     * threshold compares consecutive readings only.
     */
    private Double lastSensorValue = 0.0;
    private int direction = 0;
    public LocationClient locationClient;
    MapView mapView;
    public BaiduMap baiduMap;
    private MyLocationConfiguration.LocationMode locationMode;
    BitmapDescriptor locationIcon;

    private MyLocationData locationData;
    private float accuracy;
    private double latitude = 0.0;
    private double longitude = 0.0;

    /**
     * Animates the map to centre on the given point at a fixed zoom level of 18.
     */
    public void moveToLocation(LatLng center) {
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(center).zoom(18.0f);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder
                .build()));
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * The null checks let this run even when onViewCreated never assigned the client or the map
     * view.
     */
    @Override
    public void onDestroy() {
        //退出时销毁定位
        if (locationClient != null) {
            locationClient.stop();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }


    /**
     * Each non-null fix, while mapView is set, stores the coordinates, redraws the icon and
     * re-centres the map. A user who pans away is therefore pulled back at the next fix, about
     * once a second while the client runs.
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null || mapView == null) {
            return;
        }
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        accuracy = location.getRadius();

        locationData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(direction).latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        baiduMap.setMyLocationData(locationData);
        //位置移动到定位中心
        moveToLocation(new LatLng(location.getLatitude(), location.getLongitude()));

    }

    @Override
    public void onResume() {
        // mapView and sensorManager come from onViewCreated, which the fragment lifecycle runs
        // before onResume.
        mapView.onResume();
        super.onResume();
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The cast truncates, so a reading of 123.9 gives direction 123. A redraw needs a jump of
        // more than one degree between two consecutive readings, and it uses the stored fix, which
        // is 0.0, 0.0 before any fix arrives.
        double x = event.values[SensorManager.DATA_X];
        if (Math.abs(x - lastSensorValue) > 1.0) {
            direction = (int) x;
            locationData = new MyLocationData.Builder()
                    .accuracy(accuracy)
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(direction).latitude(latitude)
                    .longitude(longitude).build();
            baiduMap.setMyLocationData(locationData);
        }
        lastSensorValue = x;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }


    /**
     * Stops both the location updates and the sensor callbacks. onResume re-registers only the
     * sensor, so location updates resume only if a subclass starts locationClient again.
     */
    @Override
    public void onStop() {
        super.onStop();
        locationClient.stop();
        sensorManager.unregisterListener(this);
    }

    /**
     * The fragment's layout must contain a bmapView view, because getMap is called on the result
     * without a check. The options are applied to the client here, before anything can start it.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);

        locationMode = MyLocationConfiguration.LocationMode.NORMAL;
        locationIcon = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_mapmarker6);


        //获取地图控件引用
        mapView = view.findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();

        mapView.showZoomControls(false);

        //开启定位图层
        baiduMap.setMyLocationEnabled(true);
        locationClient = new LocationClient(getActivity().getApplicationContext());     //声明LocationClient类
        locationClient.registerLocationListener(this); //注册监听函数
        baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(locationMode, true, locationIcon, 0, 0));
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");       //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setScanSpan(1000);        //可选，设置发起定位请求的间隔，int类型，单位ms
        locationClient.setLocOption(option);
    }

    /**
     * Removes every overlay before adding, so only the newest marker remains. It also sets the
     * position on the caller's options object.
     */
    public void addMarker(MarkerOptions options, LatLng latLng) {
        baiduMap.clear();
        options.position(latLng);
        baiduMap.addOverlay(options);
    }
}
