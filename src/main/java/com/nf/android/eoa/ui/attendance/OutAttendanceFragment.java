/*
 * Runs the out-of-office clock-in screen: a map with gestures turned off, the current time, the
 * ordinal of this outing and a place name with its address. onCreate shows a loading dialog, and
 * once GPS is on and permission is granted, onViewCreated starts locating. The first location fix
 * is reverse-geocoded, and the result fills the place texts and closes the dialog. The location
 * button opens a picker whose chosen place overrides those texts. The clock button then submits
 * the rounded coordinates and the joined texts; each success increments outCount and refreshes the
 * ordinal label.
 */
package com.nf.android.eoa.ui.attendance;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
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
import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.common.permission.PermissionsGrantActivity;
import com.nf.android.eoa.BaiduBaseFragment;
import com.nf.android.eoa.R;
import com.nf.android.eoa.event.FilterEntry;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.request.OutAttendanceRequest;
import com.nf.android.eoa.protocol.response.BaseRespone;
import com.nf.android.eoa.utils.DateUtils;
import com.nf.android.eoa.utils.DialogUtils;
import com.nf.android.eoa.utils.ToastUtils;

import java.math.BigDecimal;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class OutAttendanceFragment extends BaiduBaseFragment implements OnGetGeoCoderResultListener {

    private TextView curTimeText;
    private TextView typeText;
    private TextView placeNameText;
    private TextView addressText;
    private View locationButton;
    private View clockView;
    /**
     * Lets only the first location fix trigger a reverse geocode; reverseGeocode clears it before
     * sending the request.
     */
    private boolean needLocate = true;
    /**
     * Reused for every picked place; the picker callback hands it to addMarker together with the
     * chosen coordinates.
     */
    private MarkerOptions markerOptions;
    BitmapDescriptor markerIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.search_icon);
    private boolean hasClocked;
    /**
     * Number of successful out clock-ins; the label shows outCount + 1. It is set from outside
     * through setOutCount and incremented on each successful submit.
     */
    private int outCount = 0;

    public static OutAttendanceFragment newInstance() {
        return new OutAttendanceFragment();
    }

    /**
     * Created in onCreate and dismissed by either geocode callback or by onDetach. reverseGeocode
     * recreates it when onDetach has nulled it.
     */
    Dialog loadingDialog;
    GeoCoder geoCoder = null;

    /**
     * Called when the view is created and again on each FilterEntry event whose id is 1.
     */
    private void updateCurTime() {
        String curTimeStr = DateUtils.formatTime(new Date());
        curTimeText.setText(curTimeStr);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance survives configuration changes. onCreate and onDestroy do not
        // rerun then, so outCount and needLocate carry over. The dialog is closed in onDetach.
        setRetainInstance(true);
        // The initial position 0,0 is only a placeholder, because a marker is added only with a
        // picked POI's location.
        markerOptions = new MarkerOptions()
                .icon(markerIcon)
                .position(new LatLng(0, 0))
                .zIndex(9)
                .draggable(true);
        EventBus.getDefault().register(this);
        // Shown before any location fix exists; it stays up until a geocode result arrives or the
        // fragment detaches.
        loadingDialog = DialogUtils.showLoadingDialogByMessage(getActivity(), "正在定位中");
    }

    @Override
    public void onDestroy() {
        // Releases the icon bitmap; with a retained instance this happens only on real
        // destruction, not on rotation.
        markerIcon.recycle();
        markerIcon = null;
        // Pairs with the register call in onCreate; without it EventBus would keep delivering
        // events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    @Override
    public void onDetach() {
        // The dialog belongs to the activity being left, so it is closed here and nulled so that
        // reverseGeocode builds a new one for the next activity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        super.onDetach();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        // Forward geocoding is never requested in this class; the callback only closes the dialog.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        String name;
        String address;
        // On failure the texts ask the user to pick a place, and the picker result later replaces
        // them.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            name = result.getSematicDescription();
            address = result.getAddress();
        } else {
            name = "获取打卡位置失败";
            address = "请点击选择位置";
        }
        // The null checks cover a result that arrives before onViewCreated has assigned the text
        // views.
        if (placeNameText != null) {
            placeNameText.setText(name);
        }
        if (addressText != null) {
            addressText.setText(address);
        }
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        super.onReceiveLocation(bdLocation);
        // Called on every fix, but reverseGeocode acts only while needLocate is still true.
        reverseGeocode(getLatitude(), getLongitude());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The map is display-only; its position changes only through the picker callback.
        UiSettings settings = baiduMap.getUiSettings();
        settings.setAllGesturesEnabled(false);
        settings.setOverlookingGesturesEnabled(false);
        settings.setRotateGesturesEnabled(false);
        settings.setZoomGesturesEnabled(false);
        curTimeText = view.findViewById(R.id.curtime);
        typeText = view.findViewById(R.id.type);
        placeNameText = view.findViewById(R.id.place_name);
        addressText = view.findViewById(R.id.address);
        clockView = view.findViewById(R.id.clock);
        locationButton = view.findViewById(R.id.location);
        locationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current coordinates to the picker; the 300 m hint matches the radius
                // used in reverseGeocode.
                ActivityResultHelper helper = new ActivityResultHelper(getActivity());
                Intent intent = new Intent(getActivity(), AddAttendanceLocationDetailActivity.class);
                intent.putExtra("searchButtonText", "可选300米范围之内的地点");
                intent.putExtra("loclat", getLatitude());
                intent.putExtra("loclng", getLongitude());
                intent.putExtra("searchType", 111);
                helper.startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        // A cancelled picker leaves the texts as they are; on OK the chosen POI's
                        // name and address become what submitOutAttendance sends.
                        if (resultCode == Activity.RESULT_OK) {
                            PoiInfo poiInfo = data.getParcelableExtra("locationResult");
                            placeNameText.setText(poiInfo.getName());
                            addressText.setText(poiInfo.getAddress());
                            moveToLocation(poiInfo.location);
                            addMarker(markerOptions, poiInfo.getLocation());
                        }
                    }
                });
            }
        });
        view.findViewById(R.id.clock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOutAttendance(true);
            }
        });
        updateCurTime();
        updateTypeText();
        LocationManager locationManager
                = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Locating starts only when the GPS provider is on and fine location is granted. Otherwise
        // the clock button is disabled so nothing is submitted without a fix, and enableLocating
        // can turn it on later.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && PermissionsGrantActivity.hasPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
            enableLocating();
        } else {
            clockView.setEnabled(false);
        }
    }



    /**
     * MAIN mode delivers the event on the UI thread, so the text view can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void timeChange(FilterEntry filterEntry) {
        if (filterEntry.getId() == 1) {
            updateCurTime();
        }
    }

    /**
     * Does not refresh the label; a caller must follow it with updateTypeText.
     */
    public void setOutCount(int outCount) {
        this.outCount = outCount;
    }

    /**
     * Safe to call before the view exists; the views are enabled only if already found, and the
     * client is started only if it is not running.
     */
    public void enableLocating() {
        if (locationButton != null) {
            locationButton.setVisibility(View.VISIBLE);
        }
        if (clockView != null) {
            clockView.setEnabled(true);
        }
        if (locationClient != null && !locationClient.isStarted()) {
            locationClient.start();
        }
    }

    public void updateTypeText() {
        if (typeText != null) {
            // For example, outCount 0 shows "第1次外出", and after two successful submits it shows
            // "第3次外出".
            typeText.setText(String.format("第%1$d次外出", outCount + 1));
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_out_attendance, container, false);
    }

    public void submitOutAttendance(boolean showLoading) {
        OutAttendanceRequest request = new OutAttendanceRequest();
        // new BigDecimal(double) keeps the exact binary value, and setScale rounds it half-up to 6
        // decimals; for example 39.9087654321 becomes 39.908765.
        BigDecimal bg = new BigDecimal(getLatitude());
        request.entry.lat = bg.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
        bg = new BigDecimal(getLongitude());
        request.entry.lng = bg.setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
        request.entry.content = "";
        // The place name and address are joined with the separator "@*@*@", e.g. name "A" and
        // address "B" give "A@*@*@B".
        request.entry.address = placeNameText.getText().toString()
                + "@*@*@"
                + addressText.getText().toString();
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(showLoading);
        RequestManager requestManager = builder.build(getActivity());
        requestManager.createService(EoaApi.class)
                .saveOutAttendance(request)
                .enqueue(new BaseCallback<BaseRespone>(getActivity(), requestManager) {

                    @Override
                    public void onResponse(Call<BaseRespone> call, Response<BaseRespone> response) {
                        super.onResponse(call, response);
                        BaseRespone respone = response.body();
                        // On success the count and label advance; a body with success false shows
                        // the server's message, and a null body shows nothing here.
                        if (respone != null && respone.success) {
                            ToastUtils.showShortToast("外出打卡成功");
                            hasClocked = true;
                            outCount++;
                            // Forces the label update onto the UI thread, whatever thread runs
                            // this callback.
                            OutAttendanceFragment.this.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateTypeText();
                                }
                            });
                        } else if (respone != null) {
                            ToastUtils.showShortToast(respone.message);
                        }
                    }
                });
    }

    public void reverseGeocode(double lat, double lng) {
        // Only the first call after creation does anything; the flag survives rotation with the
        // retained instance.
        if (!needLocate) {
            return;
        }

        // Rebuilt when onDetach has nulled the dialog, so it is attached to the current activity.
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.showLoadingDialogByMessage(getActivity(), "正在定位中");
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        // Cleared before the request is sent, so fixes that arrive while it is pending do not
        // start more geocodes.
        needLocate = false;

        // A new GeoCoder is made per call, and its listener is this fragment, so the result comes
        // to onGetReverseGeoCodeResult.
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        LatLng ptCenter = new LatLng(lat, lng);
        // The radius of 300 meters matches the range offered in the picker's hint.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                .location(ptCenter).newVersion(0).radius(300));
    }
}
