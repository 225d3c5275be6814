/*
 * Shows one attendance punch record: its time, a location map or placeholder, its WiFi name, and
 * optionally a button to apply for or view a card supplement. initIntent reads the record, rule
 * entry, work type and calendar day from extras. initView uses them to set showApplyButton and,
 * for a record of type 1, starts loading the supplement detail. createItems builds the rows and
 * adds the button only when showApplyButton is true. When the detail arrives, the button is
 * relabelled or removed, and its click handler branches on its text to open either the apply
 * screen or the detail screen.
 */
package com.nf.android.eoa.ui.attendance;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.ocr.ui.R;
import com.haibin.calendarview.Calendar;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.SimpleShowItem;
import com.nf.android.common.listmodule.listitems.StyledTextItem;
import com.nf.android.eoa.funmodule.listmodules.listitems.LocationListItem;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.request.AttendanceBaseInfo;
import com.nf.android.eoa.protocol.request.AttendanceInfo;
import com.nf.android.eoa.protocol.response.AttendanceApplyDetailRespone;
import com.nf.android.eoa.protocol.response.AttendanceMyRuleBean;
import com.nf.android.eoa.ui.BaseAbsListItemActivity;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class AttendanceRecordDetailActivity extends BaseAbsListItemActivity implements
        AdapterView.OnItemClickListener {

    /**
     * -1 when the extra is missing. In initView, 0 and 1 take the punch branch, and 2 hides the
     * button when a record exists.
     */
    private int workType;
    /**
     * Defaults to true; initView can only clear it, and createItems reads it to decide whether to
     * add the button row.
     */
    private boolean showApplyButton = true;
    private AttendanceInfo attendanceInfo;
    private AttendanceMyRuleBean.Entry workTable;
    /**
     * Only forwarded to the apply screen.
     */
    private Calendar clickedCalendar;
    /**
     * Null unless createItems added the button; the loadApplyDetail callback relabels it or
     * removes it.
     */
    private StyledTextItem applyButtonItem;
    private AttendanceApplyDetailRespone.Entry applyDetail;
    /**
     * True when the record is someone else's. It hides the apply button, removes the submit option
     * after the detail loads, and sends approve_type 3.
     */
    private boolean isOtherRecord = false;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        workType = intent.getIntExtra("workType", -1);
        attendanceInfo = (AttendanceInfo) intent.getSerializableExtra("attendanceDataInfo");
        workTable = (AttendanceMyRuleBean.Entry) intent.getSerializableExtra("workTable");
        clickedCalendar = (Calendar) intent.getSerializableExtra("clickedCalendar");
        isOtherRecord = intent.getBooleanExtra("isOtherRecord",false);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // workTable is read through its AttendanceBaseInfo type to reach supplementCard.
        AttendanceBaseInfo baseInfo = workTable;
        if (baseInfo == null || baseInfo.supplementCard == 0) {
            // 未开启补卡功能，不显示提交补卡申请按钮
            showApplyButton = false;
        } else {
            // 正常开启补卡功能的逻辑
            if(workType == 0 || workType == 1){
                // 选中上班或者下班，又有打卡记录的情况，如果是补卡申请，加载补卡详情，
                // 否则按打卡时间决定是否显示申请补卡按钮
                if(attendanceInfo != null){
                    // Type 1 leaves showApplyButton at its default true, so the button row exists
                    // for the detail callback to relabel.
                    if(attendanceInfo.type == 1){
                        loadApplyDetail(true,attendanceInfo.patchCardId);
                    }else{
                        // A non-zero workTime shows the button only for one's own record; a zero
                        // workTime hides it.
                        if(attendanceInfo.workTime != 0){
                            showApplyButton = isOtherRecord ? false : true;
                        }else {
                            if(attendanceInfo.workTime == 0){
                                showApplyButton = false;
                            }
                        }
                    }
                    // 选中上班或者下班，没有打卡记录的情况，查看自己的记录时显示申请补卡按钮
                }else {
                    showApplyButton = isOtherRecord ? false : true;
                }
            }else {
               // For other workType values, a missing record shows the button for one's own
               // record. With a record present, only workType 2 hides it; any other value keeps
               // the default true.
               if(attendanceInfo == null){
                   showApplyButton = isOtherRecord ? false : true;
               } else{
                   if(workType == 2 ){
                       showApplyButton = false;
                   }
               }
            }
        }
    }

    @Override
    protected void setTitleBar() {
        titleBar.setTitle("打卡详情");
        titleBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        titleBar.setTitleColor(Color.WHITE);
    }

    //格式化打卡记录
    private String formatAttendanceTime(AttendanceInfo info) {
        // A null or empty time gives "无记录"; otherwise the raw string is shown unchanged.
        if (TextUtils.isEmpty(info.attendanceTime)) {
            return "无记录";
        }
        return info.attendanceTime;
    }

    /**
     * Builds a RequestManager with the requested loading flag and fetches the supplement detail by
     * patchCardId. Only a successful body updates the screen; any other response leaves the button
     * as createItems built it.
     */
    public void loadApplyDetail(boolean isShowLoading, String patchCardId) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(isShowLoading);
        RequestManager requestManager = builder.build(getActivity());
        requestManager.createService(EoaApi.class).getSupplementDetail(patchCardId)
                .enqueue(new BaseCallback<AttendanceApplyDetailRespone>(getActivity(), requestManager) {
                    @Override
                    public void onResponse(Call<AttendanceApplyDetailRespone> call,
                                           Response<AttendanceApplyDetailRespone> response) {
                        super.onResponse(call, response);
                        if (response != null && response.body() != null && response.body().success) {
                            applyDetail = response.body().entry;
                            runOnUiThread(()->{
                                // For example, status 3 on one's own record restores "提交补卡申请",
                                // status 3 on another's record removes the row, and status 1
                                // becomes "查看补卡详情".
                                if (applyDetail.supplementStatus == 2
                                        || applyDetail.supplementStatus == 3) {
                                    if(!isOtherRecord){
                                        applyButtonItem.setKey("提交补卡申请");
                                    }else {
                                        // This is the activity's items field, not the local list
                                        // built in createItems.
                                        items.remove(applyButtonItem);
                                    }
                                } else {
                                    applyButtonItem.setKey("查看补卡详情");
                                }
                                adapter.notifyDataSetChanged();
                            });
                        }
                    }
                });
    }

    @Override
    public List<? extends AbsListItem> createItems() {
        // Rows in order are a top divider, time, location, WiFi, and then the optional button
        // followed by a divider.
        List<AbsListItem> items = new ArrayList<>();
        LatLng latLng = null;
        String[] address = null;
        String wifiName = "";
        items.add(new DividerItem(getActivity(), 13));
        String attendanceTime = "无记录";
        // With no record, address gets placeholders while latLng stays null, so the plain
        // placeholder location row is used.
        if (attendanceInfo != null) {
            attendanceTime = formatAttendanceTime(attendanceInfo);
            // A record of attendanceType 2 supplies a WiFi name and no coordinates, so its
            // location row shows "无记录".
            if (attendanceInfo.attendanceType == 2) {
                wifiName = attendanceInfo.wifiName;
            } else {
                address = splitAddress(attendanceInfo.address);
                latLng = parseLocation(attendanceInfo);
            }
        } else {
            address = new String[]{"无记录", "无记录"};
        }

        SimpleShowItem timeItem = new SimpleShowItem(getActivity(), "打卡时间", false, "");
        timeItem.setTitleColor(getResources().getColor(R.color.tabstrip_text_color));
        timeItem.setValueColor(Color.BLACK);
        timeItem.setValue(attendanceTime);
        items.add(timeItem);

        // The map row is used only when parseLocation returned coordinates. address is then
        // non-null, because both values are set in the same branch and splitAddress returns an
        // array.
        if (latLng != null) {
            LocationListItem locationListItem = new LocationListItem(getActivity(), "打卡地图");
            locationListItem.setPosition(latLng);
            locationListItem.setTitle(address == null ? "无记录" : address[0]);
            locationListItem.setSubtitle(address == null ? "无记录" : address[1]);
            items.add(locationListItem);
        } else {
            SimpleShowItem item = new SimpleShowItem(getActivity(), "打卡地点", false, "");
            item.setTitleColor(getResources().getColor(R.color.tabstrip_text_color));
            item.setValueColor(Color.BLACK);
            item.setValue("无记录");

            items.add(item);
        }

        SimpleShowItem item = new SimpleShowItem(getActivity(), "打卡WiFi", false, "");
        item.setTitleColor(getResources().getColor(R.color.tabstrip_text_color));
        item.setValueColor(Color.BLACK);
        if (!TextUtils.isEmpty(wifiName)) {
            item.setValue(wifiName);
        } else {
            item.setValue("无记录");
        }
        items.add(item);

        /**
         * 第四个是申请补卡按钮
         * 是否需要提交补卡申请
         *
         **/
        if (showApplyButton) {
            applyButtonItem = new StyledTextItem(getActivity(), "提交补卡申请",
                    getActivity().getResources().getColor(R.color.listitem_text_primary));
            applyButtonItem.setGravity(Gravity.LEFT);
            applyButtonItem.setBackgroundColor(getActivity().getResources().getColor(R.color.text_tertiary));
            // Branches on the current key text, which loadApplyDetail may have changed after the
            // row was created.
            applyButtonItem.setClickListener(v -> {
                if (applyButtonItem.getKey().equals("提交补卡申请")) {
                    Intent intent = new Intent(getActivity(),AttendanceApplyActivity.class);
                    intent.putExtra("workType",workType);
                    intent.putExtra("attendanceDataInfo",attendanceInfo);
                    intent.putExtra("workTable",workTable);
                    intent.putExtra("clickedCalendar",clickedCalendar);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(),AttendanceApplyDetailActivity.class);
                    intent.putExtra("entry",applyDetail);
                    // approve_type is 2 for one's own record and 3 for another's.
                    intent.putExtra("approve_type",isOtherRecord == false ? 2 : 3);
                    startActivity(intent);
                }
            });
            items.add(applyButtonItem);
            items.add(new DividerItem(getActivity(), 13, false));
        }
        return items;
    }

    public LatLng parseLocation(AttendanceInfo info) {
        if (info == null) {
            return null;
        }
        // Coordinates of exactly (0, 0) count as no location.
        if (info.lat == 0.0 && info.lng == 0.0) {
            return null;
        }
        return new LatLng(info.lat, info.lng);
    }

    public String[] splitAddress(String address) {
        if (TextUtils.isEmpty(address)) {
            return new String[]{"无记录", ""};
        }
        // Splits on the literal separator "@*@*@" (escaped for the regex). For example, "A@*@*@B"
        // gives ["A","B"], while "A@*@*@" gives ["A"] because split drops trailing empty strings.
        String[] result = address.split("@\\*@\\*@");
        // Any count other than exactly two parts uses the whole address as both title and
        // subtitle, so "A" becomes ["A","A"].
        if (result == null || result.length != 2) {
            result = new String[]{address, address};
        }
        return result;
    }

    @Override
    public int getLayout() {
        return R.layout.attendance_record_detail_layout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
