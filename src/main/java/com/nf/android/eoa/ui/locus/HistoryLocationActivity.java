/*
 * Shows a location history on a Baidu map together with a paged list: first the signed-in user's,
 * and after a pick returned from another screen, another member's. loadLocations requests ten
 * records at a time. It picks the own-history or member-history URL by comparing userId with the
 * signed-in user's id, and hands the reply, with its page number, to HistoryLoadCallback. Pulling
 * from the end of the list asks for records after the last one loaded, while onActivityResult
 * switches member and reloads from page 1. showLocation clears the map and draws one marker and
 * info window for a single record.
 */
package com.nf.android.eoa.ui.locus;

import com.loopj.android.http.RequestParams;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.HistoryLocationAdapter;
import com.nf.android.eoa.protocol.api.ApiUrls;
import com.nf.android.eoa.protocol.response.MemLocBean;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.BaseActivity;
import com.nf.android.eoa.utils.HttpRequester;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * 员工历史位置
 */
public class HistoryLocationActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>
{
        private static final String TAG = "HistoryLocationActivity";
        
        @InjectView(R.id.list)
        private PullToRefreshListView listView;
        /**
         * Adapter and list share locations; selectedPosition, 0 unless set, marks the highlighted
         * row and the initial scroll position.
         */
        HistoryLocationAdapter memLocAdapter;
        List<MemLocBean> locations;
        int selectedPosition;
        
        @InjectView(R.id.bmapView)
        private MapView mapView;
        private BaiduMap baiduMap;
        
        /**
         * Whose history is loaded: first the intent's userId extra, later replaced by the one
         * returned to onActivityResult.
         */
        private String userId;
        
        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.history_location_activity);
                setTitle(getString(R.string.location_history, getString(R.string.me)));
                setIgnoreViewPage(mapView);
                
                initViews();
        }
        
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data)
        {
                super.onActivityResult(requestCode, resultCode, data);
                // Any request code is accepted when the result is OK, and data is then expected to
                // be non-null; the title and userId change before the reload from page 1.
                if (resultCode == RESULT_OK)
                {
                        setTitle(getString(R.string.location_history, data.getStringExtra("userName")));
                        userId = data.getStringExtra("userId");
                        loadLocations(1);
                }
        }
        
        @Override
        public void onWindowFocusChanged(boolean hasFocus)
        {
                super.onWindowFocusChanged(hasFocus);
                if (hasFocus)
                {
                        // Each time the window gains focus, the map is set to half the height of
                        // its parent LinearLayout, e.g. a 1200 px parent gives 600 px; the same
                        // LayoutParams object goes to the list too, so both share that height.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mapView.getLayoutParams();
                        params.height = (int) (((LinearLayout) mapView.getParent()).getHeight() * 0.5f);
                        mapView.setLayoutParams(params);
                        listView.setLayoutParams(params);
                }
        }
        
        @Override
        public void onPause()
        {
                mapView.onPause();
                super.onPause();
        }
        
        @Override
        public void onResume()
        {
                mapView.onResume();
                super.onResume();
        }
        
        @Override
        protected void onDestroy()
        {
                mapView.onDestroy();
                super.onDestroy();
        }
        
        private void initViews()
        {
                baiduMap = mapView.getMap();
                // zoomBy raises the current zoom level by 4.5 instead of setting a fixed level.
                MapStatusUpdate msu = MapStatusUpdateFactory.zoomBy(4.5f);
                baiduMap.animateMapStatus(msu);
                
                locations = new ArrayList<MemLocBean>();
                // Only pulling up at the end of the list triggers onRefresh, which loads the next
                // page.
                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                listView.setOnRefreshListener(this);
                memLocAdapter = new HistoryLocationAdapter(locations, this);
                memLocAdapter.setSelectedPosition(selectedPosition);
                listView.setAdapter(memLocAdapter);
                
                initListeners();
                
                ((ListView) listView.getRefreshableView()).setSelection(selectedPosition);
                
                // Taken from the intent here; loadLocations later sends it as user_id and compares
                // it with the signed-in user's id to pick the URL.
                userId = getIntent().getStringExtra("userId");
                
                // The Handler is created on the main thread, so ScrollRunnable runs there once,
                // 100 ms after setup.
                new Handler().postDelayed(new ScrollRunnable(this), 100);
        }
        
        private void initListeners()
        {
                listView.setOnItemClickListener(new HistoryItemClickListener(this));
                
                // The button for picking another member appears only when the user holds the
                // member-history permission.
                if (UserInfoBean.getInstance().isAuthority(ApiUrls.MEMBER_LOCATION_HISTORY))
                {
                        showActionBarRightView(R.string.others, new ActionBarClickListener(this));
                }
        }
        
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView)
        {
                // The pull indicator is closed at once, before the request finishes, and then the
                // next page is requested.
                refreshView.onRefreshComplete();
                loadLocations(2);
        }
        
        private void showLocation(int position)
        {
                if (baiduMap != null)
                {
                        // Clearing first leaves at most one marker and window on the map, and an
                        // empty map when the list is empty.
                        baiduMap.clear();
                }
                
                if (locations.isEmpty())
                {
                        return;
                }
                
                // position must be a valid index into locations; empty coordinate strings below
                // become 0, and non-numeric ones make parseDouble throw.
                MemLocBean location = locations.get(position);
                
                double lat = (TextUtils.isEmpty(location.info_lat)) ? 0 : Double.parseDouble(location.info_lat);
                double lng = (TextUtils.isEmpty(location.info_lng)) ? 0 : Double.parseDouble(location.info_lng);
                LatLng point = new LatLng(lat, lng);
                
                // Icon by event type: 上报, 考勤, 分享 and 公告 share the attendance icon, 手动签到 gets the
                // hand-sign icon, and 自动签到 or any other or null type keeps the auto-sign default.
                int resId = R.drawable.mark_autosign;
                if ("上报".equals(locations.get(position).eventtype))
                {
                        resId = R.drawable.mark_attendance;
                }
                else if ("考勤".equals(locations.get(position).eventtype))
                {
                        resId = R.drawable.mark_attendance;
                }
                else if ("分享".equals(locations.get(position).eventtype))
                {
                        resId = R.drawable.mark_attendance;
                }
                else if ("公告".equals(locations.get(position).eventtype))
                {
                        resId = R.drawable.mark_attendance;
                }
                else if ("手动签到".equals(locations.get(position).eventtype))
                {
                        resId = R.drawable.mark_handsign;
                }
                else if ("自动签到".equals(locations.get(position).eventtype))
                {
                        resId = R.drawable.mark_autosign;
                }
                
                MarkerOptions markerOptions = new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromResource(resId)).zIndex(position).draggable(true);
                
                baiduMap.addOverlay(markerOptions);
                
                View popoverView = View.inflate(this, R.layout.overlay_item_view, null);
                TextView locationText = (TextView) popoverView.findViewById(R.id.tv_location);
                TextView dateText = (TextView) popoverView.findViewById(R.id.tv_location_date);
                
                locationText.setText(location.info_content);
                // INVISIBLE rather than GONE keeps the date line's space, so the popover has the
                // same size whether or not the record has an eventid.
                if (TextUtils.isEmpty(location.eventid))
                {
                        dateText.setVisibility(View.INVISIBLE);
                }
                else
                {
                        dateText.setVisibility(View.VISIBLE);
                }
                
                // The popover is drawn into a bitmap, so its own views take no clicks; taps on the
                // window go to HistoryMarkerClickListener with this record.
                InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(popoverView), point, -85, new HistoryMarkerClickListener(this, location));
                baiduMap.showInfoWindow(mInfoWindow);
                
                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(point);
                baiduMap.animateMapStatus(msu);
        }
        
        /**
         * page is 1 for the newest records and 2 for the next page; it decides the baseline_date
         * sent and is passed to HistoryLoadCallback.
         */
        final void loadLocations(final int page)
        {
                HttpRequester requester = new HttpRequester(this);
                RequestParams params = new RequestParams();
                params.put("user_id", userId);
                params.put("new_or_old", "0");
                params.put("page_num", "10");
                
                // page = 1时取最新的位置
                if (page == 1)
                {
                        params.put("baseline_date", "");
                }
                else
                {
                        // page = 2时上拉加载，以最后一条记录的时间为基准
                        String baselineDate = (locations.isEmpty()) ? "" : locations.get(locations.size() - 1).info_date;
                        // Example: with ten records loaded, the info_date of the tenth becomes the
                        // baseline, so the server returns records relative to that date; with no
                        // records the baseline is empty, as for page 1.
                        params.put("baseline_date", baselineDate);
                }
                
                // The own-history URL is used only when the signed-in id is non-empty and equals
                // userId; otherwise, including a null userId, the member-history URL is used.
                String url = (!TextUtils.isEmpty(UserInfoBean.getInstance().getId()) && UserInfoBean.getInstance().getId().equals(userId)) ? ApiUrls.MY_LOCATION_HISTORY
                        : ApiUrls.MEMBER_LOCATION_HISTORY;
                requester.setRequest(url, params);
                requester.execute(new HistoryLoadCallback(this, page));
        }
}
