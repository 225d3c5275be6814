/*
 * Base for map screens that show the user's position and heading on a Baidu map. onCreate sets up
 * the map, draws a fixed circle overlay and starts a location client that reports to
 * onReceiveLocation. The orientation sensor is listened to between onResume and onStop and feeds
 * onSensorChanged. Both callbacks share the latest latitude, longitude, accuracy and heading
 * fields, and each rebuilds the location marker data from them.
 */
package com.nf.android.eoa.ui.attendance;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.eoa.R;

public abstract class BaiduBaseActivity extends ImmersiveBaseActivity implements SensorEventListener, BDLocationListener {
    MapView mapView;
    BaiduMap baiduMap;
    LocationClient locationClient;
    private SensorManager sensorManager;
    private MyLocationData locationData;
    private float accuracy;
    /**
     * The last heading reading, whether or not it caused a redraw; onSensorChanged compares each
     * new reading against it.
     */
    private Double lastSensorDirection = 0.0;
    private int direction = 0;
    private double latitude = 0;
    private double longitude = 0;
    /**
     * Only the first fix sets the marker and moves the camera; later fixes just refresh the shared
     * fields.
     */
    private boolean firstLocation = true;

    /**
     * Draws a circle of radius 100 around a fixed point, independent of the user's position, once
     * when the map is created.
     */
    public void addCircleOverlay() {
        LatLng latLng = new LatLng(23.138605, 113.339399);
        CircleOptions mCircleOptions = new CircleOptions()
                .fillColor(0xAA458BEA)  //填充颜色
                .center(latLng)  //圆心
                .stroke(new Stroke(5, 0xAA303F9F))  //边框粗细及其颜色
                .radius(100); //半径
        baiduMap.addOverlay(mCircleOptions);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        // Looked up after super.onCreate, so the subclass layout holding R.id.mapView must already
        // be set by then.
        mapView = (MapView) findViewById(R.id.mapView);
        baiduMap = mapView.getMap();
        mapView.showZoomControls(false);
        //添加覆盖物
        addCircleOverlay();
        //开启定位图层
        baiduMap.setMyLocationEnabled(true);
        //声明LocationClient类
        locationClient = new LocationClient(getApplicationContext());
        //注册监听函数
        locationClient.registerLocationListener(this);
        LocationClientOption option = new LocationClientOption();
        //打开gps
        option.setOpenGps(true);
        //设置坐标类型
        option.setCoorType("bd09ll");
        //设置扫描间隔
        option.setScanSpan(1000);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    //在页面中销毁
    @Override
    protected void onDestroy() {
        // Location updates stop before the map view is destroyed, so no late fix reaches a
        // destroyed map.
        locationClient.unRegisterLocationListener(this);
        locationClient.stop();
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null || mapView == null) {
            return;
        }
        // Latitude, longitude and accuracy are stored on every fix so the next sensor event draws
        // the marker at the newest position.
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        accuracy = location.getRadius();
        if (firstLocation) {
            firstLocation = false;
            locationData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(direction).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(locationData);
            LatLng currentPoint = new LatLng(location.getLatitude(),
                    location.getLongitude());
            moveMapTo(currentPoint);
        }
    }

    //在页面中恢复
    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
        // Registered here and removed in onStop, so the sensor is read only while the screen is in
        // the foreground.
        sensorManager.registerListener(this,sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        double x = event.values[SensorManager.DATA_X];
        // The marker is rebuilt only when the heading moves by more than 1 from the previous
        // reading; for example, 90.0 to 91.5 redraws with direction 91, since the cast truncates,
        // while 90.0 to 90.6 does not.
        if (Math.abs(x - lastSensorDirection) > 1) {
            direction = (int) x;
            locationData = new MyLocationData.Builder()
                    .accuracy(accuracy)
                    .direction(direction).latitude(latitude)
                    .longitude(longitude).build();
            baiduMap.setMyLocationData(locationData);
        }
        lastSensorDirection = x;
    }

    //在页面中停止
    @Override
    protected void onStop() {
        sensorManager.unregisterListener(this);
        super.onStop();
    }

    public void moveMapTo(LatLng target) {
        MapStatus.Builder builder = new MapStatus.Builder();
        // Each call animates the camera to the target at a fixed zoom of 18.
        builder.target(target).zoom(18.0f);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }


}
