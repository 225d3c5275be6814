/*
 * Provides a base activity whose subclasses get a map that shows the device's location and
 * heading. initView takes the map from the bound mMapView, runs the setupMap hook, enables the
 * location layer and configures a location client. Once startLocation has been called, that client
 * reports to onReceiveLocation every 1000 ms. The first fix stores the coordinates, draws the
 * location icon and animates the map onto it; later fixes only refresh the stored latitude,
 * longitude and accuracy. The orientation sensor, registered in onResume and removed in onStop,
 * redraws the icon's heading from those stored values when a reading jumps by more than one
 * degree.
 */
package com.nf.android.eoa;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

import butterknife.BindView;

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
import com.nf.android.common.base.ImmersiveBaseActivity;

public abstract class BaiduBaseActivity extends ImmersiveBaseActivity implements SensorEventListener,
        BDLocationListener {

    private SensorManager sensorManager;
    /**
     * Heading from the previous sensor event. It is overwritten on every event, not only when the
     * icon is redrawn.
     */
    private Double lastSensorValue = 0.0;
    private int direction = 0;
    private double latitude = 0.0;
    private double longitude = 0.0;
    /**
     * Stays true until the first fix has centred the map. onReceiveLocation clears it, and
     * disableAutoCenter can clear it earlier so that no fix ever moves the camera.
     */
    private boolean firstLocation = true;

    @BindView(R.id.bmapView)
    MapView mMapView;
    public BaiduMap baiduMap;

    /**
     * Animates, rather than jumps, the map to centre on the given point at a fixed zoom level of
     * 18.
     */
    public void moveToLocation(LatLng center) {
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(center).zoom(18.0f);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder
                .build()));
    }

    LocationClient locationClient;
    private MyLocationConfiguration.LocationMode locationMode;
    BitmapDescriptor locationIcon;

    private MyLocationData locationData;
    private float accuracy;


    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * initView creates the client but never starts it, so subclasses must call this after
     * initView. Before initView the client is null and nothing happens, and a second call while
     * the client is running is ignored.
     */
    public void startLocation() {
        if (locationClient != null && !locationClient.isStarted()) {
            locationClient.start();
        }
    }

    public void disableAutoCenter() {
        firstLocation = false;
    }

    /**
     * Hook for subclasses. initView runs it after baiduMap is assigned and before the location
     * layer and location client are configured.
     */
    public void setupMap() {

    }

    /**
     * Builds the state that the callbacks depend on: the sensor manager, the icon, baiduMap and a
     * location client with this activity as its listener. mMapView is dereferenced without a
     * check, so it must already be bound when this runs.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        locationMode = MyLocationConfiguration.LocationMode.NORMAL;
        locationIcon = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_mapmarker6);

        //获取地图控件引用
        baiduMap = mMapView.getMap();
        mMapView.showZoomControls(false);
        setupMap();
        //开启定位图层
        baiduMap.setMyLocationEnabled(true);
        locationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        locationClient.registerLocationListener(this); //注册监听函数
        // The true argument turns on direction display, so the heading set in onSensorChanged
        // rotates the custom icon. The two zeros are the fill and stroke colours of the accuracy
        // circle.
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
     * Stops location updates first, then releases the map view, then does the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        //退出时销毁定位
        locationClient.stop();
        mMapView.onDestroy();
        super.onDestroy();
    }


    /**
     * Every non-null fix updates the fields that getLatitude, getLongitude and onSensorChanged
     * read. Only the first fix pushes data to the map. After that, the icon follows new
     * coordinates only when a heading change next triggers a redraw in onSensorChanged.
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null || mMapView == null) {
            return;
        }
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        accuracy = location.getRadius();

        if (firstLocation) {
            firstLocation = false;
            locationData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(direction).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            baiduMap.setMyLocationData(locationData);
            //位置移动到定位中心
            moveToLocation(new LatLng(location.getLatitude(), location.getLongitude()));
        }
    }

    @Override
    public void onResume() {
        // The listener added here is removed in onStop, so heading updates arrive only between
        // these two callbacks.
        mMapView.onResume();
        super.onResume();
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // DATA_X is the azimuth in degrees. With lastSensorValue at 90.0, a reading of 90.6
        // redraws nothing but becomes the new reference; a following reading of 92.0 differs by
        // 1.4 and redraws with direction 92. Before the first fix, the redraw uses the initial 0.0
        // coordinates and zero accuracy.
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


    @Override
    protected void onStop() {
        sensorManager.unregisterListener(this);
        super.onStop();
    }

    /**
     * Clears every overlay on the map first, so only the marker added by the latest call remains.
     * It also writes the position into the caller's options object.
     */
    public void addMarker(MarkerOptions options, LatLng latLng) {
        baiduMap.clear();
        options.position(latLng);
        baiduMap.addOverlay(options);
    }
}
