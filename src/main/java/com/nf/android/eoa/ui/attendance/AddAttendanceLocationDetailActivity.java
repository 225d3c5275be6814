/*
 * Lets the user pick an attendance location from a map and a list of nearby places, and returns
 * the chosen PoiInfo to the caller under "locationResult". After the location permission is
 * granted, location starts. The first fix is reverse-geocoded, and geoCoderListener hands the
 * places it gets back to showPoiList. The search button opens AttendanceLocSearchActivity, and its
 * result either fills the list directly or is reverse-geocoded first. Tapping a row moves the
 * single shared marker and the camera to that place. The list, its adapter, selectedItem and the
 * marker options are state shared by these paths.
 */
package com.nf.android.eoa.ui.attendance;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.ocr.ui.R;
import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.common.listmodule.ListModuleAdapter;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.eoa.BaiduBaseActivity;
import com.nf.android.eoa.funmodule.listmodules.listitems.PoiListItem;
import com.nf.android.eoa.protocol.request.AttendanceBaseInfo;
import com.nf.android.eoa.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class AddAttendanceLocationDetailActivity extends BaiduBaseActivity implements
        AdapterView.OnItemClickListener {

    /**
     * Filled in by the generated view binding, which fails if the layout lacks a ListView with
     * this id.
     */
    @BindView(2131296778)
    ListView listView;
    @BindView(R.id.search_button)
    Button searchBtn;

    private ListModuleAdapter adapter;
    /**
     * Backing list shared with the adapter; showPoiList clears and refills it, so an index here
     * matches the adapter position used in onItemClick.
     */
    private List<AbsListItem> items = new ArrayList<>();
    private InfoWindow infoWindow;
    private Marker marker;
    BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(2131231084);
    private MarkerOptions markerOptions;
    /**
     * Row returned on confirm; stays null until a non-empty list is shown or a row is tapped.
     */
    private PoiListItem selectedItem;
    /**
     * 第一次定位
     */
    private boolean firstLocate;
    /**
     * Created in initView and released in onDestroy; reverse-geocode answers come back through
     * geoCoderListener.
     */
    private GeoCoder geoCoder;
    private String searchButtonText;
    /**
     * -1 when the extra is absent; it is forwarded to the search screen and chooses how that
     * screen's result is read (111 or 112).
     */
    private int searchType;
    /**
     * Place clocked at before; when it has a name and an address, showPoiList pins it as the first
     * row.
     */
    AttendanceBaseInfo.LocationInfo locationInfo;

    @Override
    protected int getLayout() {
        return 2131492894;
    }

    @Override
    protected void setTitleBar() {
        // Left goes back without setting a result; the right text acts as the confirm button.
        titleBar.setRightText("确定").setRightTextColor(Color.WHITE).setTitleTextColor(Color.WHITE).setTitle("位置").setLeftClickListener(view -> {
            super.onBackPressed();
        }).setRightClickListener(view -> {
            // A confirmed row yields RESULT_OK with its PoiInfo, and anything else yields
            // RESULT_CANCELED, so the caller can tell that nothing was chosen.
            if (selectedItem != null && selectedItem.getPoi() != null) {
                Intent intent = new Intent();
                intent.putExtra("locationResult", selectedItem.getPoi());
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // May be null; initView then falls back to the default search label.
        searchButtonText = intent.getStringExtra("searchButtonText");
        searchType = intent.getIntExtra("searchType", -1);
        locationInfo = (AttendanceBaseInfo.LocationInfo) intent.getSerializableExtra("locationInfo");
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        disableAutoCenter();
        selectedItem = (PoiListItem) adapter.getItem(position);
        // Exactly one row ends up flagged, the tapped one; every other row is cleared before
        // notifyDataSetChanged redraws the list.
        for (int i = 0; i < items.size(); i++) {
            boolean isSelected = position == i ? true : false;
            ((PoiListItem) items.get(i)).setSelected(isSelected);
        }
        PoiInfo info = selectedItem.getPoi();
        // Reuses the one MarkerOptions instance, so the marker moves to the tapped place instead
        // of a new one being added each time.
        addMarker(markerOptions, info.getLocation());
        moveToLocation(info.getLocation());
        baiduMap.setOnMarkerClickListener(new MarkerClickListener());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        firstLocate = true;
        UiSettings uiSettings = baiduMap.getUiSettings();
        // All gestures are off, so the map moves only when the code moves it (on a location fix, a
        // search or a row tap).
        uiSettings.setAllGesturesEnabled(false);
        uiSettings.setOverlookingGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setZoomGesturesEnabled(false);

        searchBtn.setText(TextUtils.isEmpty(searchButtonText) ? "搜索" : searchButtonText);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The helper sends the search screen's result to the callback below instead of to
                // this activity's onActivityResult.
                ActivityResultHelper helper = new ActivityResultHelper(getActivity());
                Intent intent = new Intent(getActivity(), AttendanceLocSearchActivity.class);
                // Current coordinates are passed so the search can work near the user.
                intent.putExtra("loclat", getLatitude());
                intent.putExtra("loclng", getLongitude());
                intent.putExtra("searchButtonText", searchButtonText);
                intent.putExtra("searchType", searchType);
                helper.startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        if (resultCode == RESULT_OK) {
                            disableAutoCenter();
                            // 111: POI search result list, 112: a single suggestion
                            if (searchType == 111) {
                                ArrayList<PoiInfo> resultList = (ArrayList<PoiInfo>) data.getSerializableExtra("searchResult");
                                // The camera goes to the first search result, and the whole list
                                // then replaces the rows.
                                moveToLocation(resultList.get(0).location);
                                showPoiList(resultList);
                            } else if (searchType == 112) {
                                SuggestionResult.SuggestionInfo result = data.getParcelableExtra("searchResult");
                                moveToLocation(result.pt);
                                // A suggestion carries only a point, so it is reverse-geocoded,
                                // and the nearby places arrive later in onGetReverseGeoCodeResult.
                                geoCoder.reverseGeoCode((new ReverseGeoCodeOption()).location(result.pt));
                            }
                        }
                    }
                });
            }
        });

        // Must exist before onReceiveLocation or the search callback asks for a reverse geocode.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(geoCoderListener);

        // Placed at (0,0) until the first addMarker call moves it; zIndex 9 draws it above lower
        // overlays.
        markerOptions = new MarkerOptions()
                .icon(markerIcon)
                .position(new LatLng(0, 0))
                .zIndex(9)
                .draggable(true);
        // Kept so that MarkerClickListener can tell this marker from any other.
        marker = (Marker) baiduMap.addOverlay(markerOptions);
        baiduMap.setOnMarkerClickListener(new MarkerClickListener());
    }

    OnGetGeoCoderResultListener geoCoderListener = new OnGetGeoCoderResultListener() {

        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {


            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // A null or failed answer leaves the current rows as they are.
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                showPoiList(result.getPoiList());
            }
        }
    };

    /**
     * Shows a "打卡位置" label window above this activity's own marker; clicks on other markers get no
     * window.
     */
    public class MarkerClickListener implements BaiduMap.OnMarkerClickListener {
        @Override
        public boolean onMarkerClick(final Marker marker) {
            Button button = new Button(getApplicationContext());
            button.setBackgroundResource(2131231044);
            if (marker == AddAttendanceLocationDetailActivity.this.marker) {
                button.setText("打卡位置");
                button.setTextColor(Color.BLACK);
                button.setWidth(300);
                InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick() {
                    }
                };
                LatLng ll = marker.getPosition();
                infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(button), ll, -47, listener);
                baiduMap.showInfoWindow(infoWindow);
            }

            // Returning false does not consume the click, so the map's own marker handling still
            // runs.
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        // The geocoder is released before the base teardown.
        geoCoder.destroy();
        super.onDestroy();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        super.onReceiveLocation(location);
        // Only the first fix triggers a reverse geocode; later fixes update the position without
        // refreshing the list.
        if (firstLocate) {
            firstLocate = false;
            LatLng latLng = new LatLng(getLatitude(), getLongitude());
            geoCoder.reverseGeoCode((new ReverseGeoCodeOption()).location(latLng));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Permission is asked on every resume, and location starts only when it is granted.
        PermissionUtils.requestPermission(getActivity(), new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermissionGranted(boolean isGranted) {
                if (isGranted) {
                    startLocation();
                }
            }
        });
    }

    private void showPoiList(List<PoiInfo> poiList) {
        // A null list still clears the rows and resets the adapter, which leaves the list empty.
        items.clear();
        if (poiList != null) {
            for (int i = 0; i < poiList.size(); i++) {
                PoiInfo info = poiList.get(i);
                PoiListItem item = new PoiListItem(getActivity(), info);
                items.add(item);
            }
            //把已打卡的地址放在第一条
            if (locationInfo != null && !TextUtils.isEmpty(locationInfo.name)
                    && !TextUtils.isEmpty(locationInfo.address)) {
                PoiInfo info = new PoiInfo();
                info.setName(locationInfo.name);
                info.setAddress(locationInfo.address);
                info.setLocation(new LatLng(locationInfo.lat, locationInfo.lng));
                PoiListItem item = new PoiListItem(getActivity(), info);
                // remove relies on PoiListItem equality to drop a matching row before the saved
                // place goes in at index 0. For example, three places plus a saved place give four
                // rows, with the saved place first.
                items.remove(item);
                items.add(0, item);
            }
        }
        // The adapter is built once; later calls only swap its items.
        if (adapter == null) {
            adapter = new ListModuleAdapter(getActivity(), items);
        } else {
            adapter.setItems(items, true);
        }

        if (!items.isEmpty()) {
            // The first row is auto-selected, which is the saved place when one was pinned. The
            // marker below, however, always goes to the first entry of poiList.
            selectedItem = (PoiListItem) adapter.getItem(0);
            selectedItem.setSelected(true);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        if (poiList != null && !poiList.isEmpty()) {
            addMarker(markerOptions, poiList.get(0).getLocation());
            moveToLocation(poiList.get(0).getLocation());
        }
    }
}
