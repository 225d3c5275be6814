/*
 * Shows company members' latest locations on a Baidu map together with a horizontal member list.
 * setupViews zooms the map, builds the reusable info-window view, binds an adapter to the shared
 * members list and starts the first request. loadLocus posts the company id and paging values and
 * hands the reply, with the page number, to LocusLoadCallback. addMarkers puts one marker per
 * record on the map, then showSelectedInfo opens the info window for the member at selectedIndex
 * and centres the map there. The scroll, list-click, marker-click and window-click handlers each
 * receive this activity.
 */
package com.nf.android.eoa.ui.locus;

import com.loopj.android.http.RequestParams;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.nf.android.eoa.R;
import com.nf.android.eoa.adapter.MemberLocusAdapter;
import com.nf.android.eoa.protocol.api.ApiUrls;
import com.nf.android.eoa.protocol.response.AllMemberLocusBean;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.BaseActivity;
import com.nf.android.eoa.utils.HttpRequester;
import com.nf.android.eoa.utils.ImageLoaderUtils;
import com.nf.android.eoa.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class AllMembersLocusActivity extends BaseActivity
{
        private static final String TAG = "AllMembersLocusActivity";
        
        @InjectView(R.id.bmapView)
        private MapView mapView;
        /**
         * These three views live inside overlayView; initOverlay binds them and showSelectedInfo
         * fills them.
         */
        private TextView locationText;
        private TextView dateText;
        private ImageView headImage;
        private View overlayView;// 地图标示数据view
        BaiduMap baiduMap;
        
        @InjectView(R.id.list_drawer)
        HorizontalListView listDrawer;
        /**
         * Backing list shared with memberAdapter; showSelectedInfo reads it by selectedIndex.
         */
        ArrayList<AllMemberLocusBean> members;
        MemberLocusAdapter memberAdapter;
        boolean ready;
        
        /**
         * Sent as the currentpage parameter on every request, independent of the page argument of
         * loadLocus.
         */
        int pageNum = 1;

        /**
         * Index into members of the member whose info window is shown.
         */
        int selectedIndex = 0;
        
        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.all_members_locus_activity);
                setTitle(getString(R.string.locus));
                setIgnoreViewPage(mapView);
                
                setupViews();
        }
        
        @Override
        public void onPause()
        {
                // The MapView must receive the activity's pause, resume and destroy calls so the
                // map follows the activity's lifecycle.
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
        
        private void setupViews()
        {
                baiduMap = mapView.getMap();
                // zoomBy is relative: it raises the current zoom level by 4.5 rather than setting
                // an absolute level.
                MapStatusUpdate msu = MapStatusUpdateFactory.zoomBy(4.5f);
                baiduMap.animateMapStatus(msu);
                
                // 初始化地图标注数据view
                initOverlay();
                
                // initOverlay has already run, so the info-window views exist before the first
                // load can lead to showSelectedInfo.
                members = new ArrayList<AllMemberLocusBean>();
                memberAdapter = new MemberLocusAdapter(this, members);
                listDrawer.setAdapter(memberAdapter);
                
                loadLocus(1);// 初次载入数据
                
                // 滚动状态监听
                listDrawer.setOnScrollStateChangedListener(new MemberScrollListener(this));
                // 员工列表点击监听
                listDrawer.setOnItemClickListener(new MemberItemClickListener(this));
                
                // 地图标记点击监听
                baiduMap.setOnMarkerClickListener(new MarkerClickListener(this));
        }
        
        private void initOverlay()
        {
                // Built once and reused for every info window, with its click listener attached
                // here rather than per window.
                overlayView = View.inflate(this, R.layout.overlay_item_with_user_head_view, null);
                locationText = (TextView) overlayView.findViewById(R.id.tv_location);
                dateText = (TextView) overlayView.findViewById(R.id.tv_location_date);
                headImage = (ImageView) overlayView.findViewById(R.id.overlay_user_head);
                overlayView.setOnClickListener(new OverlayClickListener(this));
        }
        
        /**
         * addMarkers 之后调用显示某个员工的位置信息
         */
        final void showSelectedInfo()
        {
                // members.get throws if selectedIndex is outside the list, so the list must
                // already hold that index; the null check only covers a null entry.
                AllMemberLocusBean member = members.get(selectedIndex);
                if (null == member)
                {
                        return;
                }
                locationText.setText(member.user_name + ":" + member.info_content);
                dateText.setText(member.info_date);
                ImageLoaderUtils.displayImage(member.user_image, headImage);
                
                // Empty coordinate strings fall back to 0, placing such a member at latitude 0,
                // longitude 0; a non-numeric string makes parseDouble throw NumberFormatException.
                double lat = (TextUtils.isEmpty(member.info_lat)) ? 0 : Double.parseDouble(member.info_lat);
                double lng = (TextUtils.isEmpty(member.info_lng)) ? 0 : Double.parseDouble(member.info_lng);
                LatLng point = new LatLng(lat, lng);
                if (overlayView == null)
                {
                        initOverlay();
                }

                InfoWindow mInfoWindow = new InfoWindow(overlayView, point, -47);
                baiduMap.showInfoWindow(mInfoWindow);
                // 设置地图中心点
                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(point);
                baiduMap.animateMapStatus(msu);
        }
        
        private void addMarkers(List<AllMemberLocusBean> records)
        {
                if (null == records || records.isEmpty())
                {
                        return;
                }
                
                LatLng point = null;
                AllMemberLocusBean member = null;
                double lng = 0;
                double lat = 0;
                // Each record gets a marker whose zIndex is its position in this batch, so later
                // records draw over earlier ones; existing overlays are not cleared, so markers
                // from successive loads add up.
                for (int i = 0; i < records.size(); i++)
                {
                        member = records.get(i);
                        lat = (TextUtils.isEmpty(member.info_lat)) ? 0 : Double.parseDouble(member.info_lat);
                        lng = (TextUtils.isEmpty(member.info_lng)) ? 0 : Double.parseDouble(member.info_lng);
                        point = new LatLng(lat, lng);
                        MarkerOptions markerOptions = new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromResource(R.drawable.history_marker)).zIndex(i).draggable(true);
                        baiduMap.addOverlay(markerOptions);
                }
                // The window opened here is for the entry of members at selectedIndex, not for an
                // entry of records.
                showSelectedInfo();
        }
        
        private void loadLocus(final int page)
        {
                // page is not sent to the server; it only sets this flag and is passed on to
                // LocusLoadCallback, while the server page comes from pageNum.
                HttpRequester requester = new HttpRequester(this, (page == 1) ? true : false);
                RequestParams params = new RequestParams();
                params.put("company_id", UserInfoBean.getInstance().getCompany_id());
                // Asks for ten records per page, with an empty dep_id.
                params.put("page_num", "10");
                params.put("dep_id", "");
                params.put("currentpage", String.valueOf(pageNum));
                requester.setRequest(ApiUrls.ALL_MEMBERS_LOCUS, params);
                requester.execute(new LocusLoadCallback(this, page));
        }
        
}
