/*
 * Shows a location row with a static Baidu map preview, a title and an optional subtitle, and also
 * serves as a location listener. When a position was set beforehand, createView turns off map
 * gestures and controls, animates the camera to that position at zoom 18 and drops a marker there;
 * without a position the map is hidden. onReceiveLocation acts on only the first non-null fix that
 * arrives once createView has run, using it to set the my-location data and recentre the map.
 * setPosition, setTitle and setSubtitle must come before createView, because their values are read
 * only there.
 */
package com.nf.android.eoa.funmodule.listmodules.listitems;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.eoa.R;

public class LocationListItem extends AbsListItem implements BDLocationListener{

    /**
     * Assigned in createView; until then it is null, and onReceiveLocation ignores every fix.
     */
    MapView mapView;
    /**
     * Assigned only when createView runs with a position set.
     */
    BaiduMap baiduMap;
    private String title;
    private String subtitle;
    private LatLng position;
    /**
     * Heading put into the location data built from the first fix; it starts at 0.
     */
    private int direction = 0;
    private MyLocationData locationData;
    /**
     * Cleared by the first fix that is acted on; later fixes leave the map as it is.
     */
    private boolean firstLocate = true;

    public LocationListItem(Context context, String key) {
        super(context, key);
    }
    @Override
    public View createView(int index, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_location, null);
        mapView = (MapView) view.findViewById(R.id.map_view);
        // A null position hides the whole map, while the title and subtitle are still filled
        // below.
        if(position == null){
            mapView.setVisibility(View.GONE);
        }else {
            baiduMap = mapView.getMap();

            UiSettings settings = baiduMap.getUiSettings();
            // With every gesture off, the preview ignores touches.
            settings.setAllGesturesEnabled(false);
            settings.setOverlookingGesturesEnabled(false);
            settings.setRotateGesturesEnabled(false);
            settings.setZoomGesturesEnabled(false);
            // hide the map's built-in control view
            View baiduZoomControl = mapView.getChildAt(1);
            // The control is taken to be the map view's second child. It is hidden only if that
            // child is an image or a zoom control, so any other child is left alone.
            if (  baiduZoomControl != null &&
                    (baiduZoomControl instanceof ImageView || baiduZoomControl instanceof ZoomControls)) {
                baiduZoomControl.setVisibility(View.INVISIBLE);
            }
            mapView.showScaleControl(false);
            mapView.showZoomControls(false);


            baiduMap.setMyLocationEnabled(true);

            MapStatus.Builder builder = new MapStatus.Builder();
            // Centres on the given position at zoom 18, the same level used when the first live
            // fix arrives.
            builder.target(position).zoom(18);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

            BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.ic_location);
            if(position != null){
                MarkerOptions overlayOptions = new MarkerOptions()
                        .icon(mCurrentMarker)
                        .position(position)
                        .zIndex(9)
                        .draggable(true);
                baiduMap.addOverlay(overlayOptions);
            }


        }
        TextView tvTitle =  view.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        TextView tvSubTitle =  view.findViewById(R.id.tv_subtitle);
        // A null or empty subtitle removes its view, leaving no blank line.
        if(TextUtils.isEmpty(subtitle)){
            tvSubTitle.setVisibility(View.GONE);
        }else{
            tvSubTitle.setText(subtitle);
        }

        // Bound last, after the map and text views are set up.
        bindView(view, index, parent);
        return view;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The row reports itself as not enabled, for any state of the item.
     */
    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Null fixes, and fixes that arrive before createView, return without clearing
        // firstLocate, so the next valid fix is still used.
        if (bdLocation == null || mapView == null){
            return;
        }
        if(firstLocate) {
            firstLocate = false;
            // Accuracy comes from the fix's radius; latitude and longitude are copied as they are.
            locationData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    .direction(direction)
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude())
                    .build();

            baiduMap.setMyLocationData(locationData);

            LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(latLng).zoom(18);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }

    @Override
    public void bindView(View view, int index, ViewGroup parent) {
        super.bindView(view, index, parent);

    }

    public void setPosition(LatLng position) {
        this.position = position;
    }
}
