/*
 * Lists the attendance records for one day, filtered by a status and a shift, with one row per
 * employee showing their punch time. newInstance stores the filters both in fields and in the
 * arguments Bundle. onCreate restores them and runs the first load with a loading indicator, and
 * pull refreshes reload without one. loadData maps each returned record to a user-head row with a
 * status label and a colour. Tapping a row opens AttendanceRecordActivity for that record.
 */
package com.nf.android.eoa.ui.attendance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nf.android.common.base.RefleshBaseAbsListItemFragment;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.ItemNoData;
import com.nf.android.common.listmodule.listitems.UserHeadItem;
import com.nf.android.common.utils.StringUtils;
import com.nf.android.eoa.network.BaseCallback;
import com.nf.android.eoa.network.EoaApi;
import com.nf.android.eoa.network.RequestManager;
import com.nf.android.eoa.protocol.request.AttendanceInfo;
import com.nf.android.eoa.protocol.response.AttendanceStatisticsDetailRespone;
import com.nf.android.eoa.protocol.response.UserInfoBean;

import retrofit2.Call;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 考勤记录
 */
public class AllAttendanceStatisticsFragment extends RefleshBaseAbsListItemFragment {
    /**
     * Set through newInstance, restored from the arguments in onCreate, and sent to the request as one date string built by
     * StringUtils.formatDate.
     */
    private int year,month,day;

    /**
     * Only read for status 3: 0 labels the punch as on-duty, and any other value labels it as
     * off-duty.
     */
    private int shiftType;

    /**
     * Set by newInstance; after the fragment is recreated this is null, and onCreate falls back to
     * getActivity().
     */
    private Activity activity;

    /**
     *     1 早退  2 迟到  3 上下班打卡  4 未打卡
     */
    private int statusType;


    /**
     * Entries of the last successful response; list positions are offset by one against this list
     * (see onItemClick).
     */
    private List<AttendanceInfo> attendanceList;
    /**
     * Resolved in onCreate; status 3 rows use abnormalColor, and statuses 1, 2 and 4 use
     * normalColor.
     */
    int normalColor,abnormalColor;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, the fields keep whatever newInstance set directly.
        if (args != null) {
            statusType = args.getInt("statusType");
            shiftType = args.getInt("shiftType");
            year = args.getInt("year");
            month = args.getInt("month");
            day = args.getInt("day");
        }
        if (activity == null) {
            activity = getActivity();
        }
        normalColor = getResources().getColor(2131099737);
        abnormalColor =getResources().getColor(2131099721);
        // The first load shows the loading indicator; refreshes pass false.
        loadData(activity,true);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 1 maps to attendanceList[0].
        AttendanceInfo attendanceInfo = attendanceList.get(position-1);
        Intent intent = new Intent(getActivity(), AttendanceRecordActivity.class);
        // Marks the record as someone else's and passes the viewed day and the record along.
        intent.putExtra("isOtherRecord",true);
        intent.putExtra("clickYear",year);
        intent.putExtra("clickMonth",month);
        intent.putExtra("clickDay",day);
        intent.putExtra("clickAttendanceInfo",attendanceInfo);
        startActivity(intent);



    }




    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshListView.setBackgroundColor(getContext().getResources().getColor(2131099814));
        // Only the pull-from-start gesture is enabled.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullUpToRefresh(refreshView);
        // Rows are cleared before the request, so they stay empty if the request fails.
        listItems.clear();
        loadData(getActivity(), false);
    }

    /**
     * All fields are copied straight onto the instance. The int fields are also kept in the
     * arguments Bundle so that they are restored when the fragment is recreated.
     */
    public static AllAttendanceStatisticsFragment newInstance(Activity activity, int statusType, int year, int month, int day, int shiftType) {
        AllAttendanceStatisticsFragment fragment = new AllAttendanceStatisticsFragment();
        fragment.statusType = statusType;
        new HashMap<>();
        fragment.shiftType = shiftType;
        fragment.year = year;
        fragment.month = month;
        fragment.day = day;
        fragment.activity = activity;
        Bundle args = new Bundle();
        args.putInt("statusType", statusType);
        args.putInt("shiftType", shiftType);
        args.putInt("year", year);
        args.putInt("month", month);
        args.putInt("day", day);
        // The Bundle is what survives recreation; the directly set fields do not.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public List<? extends AbsListItem> createItems() {
        // Starts empty; rows come only from loadData.
        return new ArrayList<>();
    }


    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(2131492956, null);
        return view;
    }

    /**
     * isLoading toggles the blocking loading indicator. Both callbacks end the pull-refresh
     * animation, on failure and on any response.
     */
    private void loadData(Activity activity, boolean isLoading) {
        RequestManager.Builder builder = new RequestManager.Builder();
        builder.setShowLoading(isLoading);
        RequestManager requestManager = builder.build(activity);
        requestManager.createService(EoaApi.class)
                .getAttendanceDetailedList(statusType, StringUtils.formatDate(year, month,day),shiftType)
                .enqueue(new BaseCallback<AttendanceStatisticsDetailRespone>(activity, requestManager) {
                    @Override
                    public void onFailure(Call<AttendanceStatisticsDetailRespone> call, Throwable t) {
                        super.onFailure(call, t);
                        refreshListView.onRefreshComplete();
                    }

                    @Override
                    public void onResponse(Call<AttendanceStatisticsDetailRespone> call, Response<AttendanceStatisticsDetailRespone> response) {
                        super.onResponse(call, response);
                        refreshListView.onRefreshComplete();
                        // Only a successful body replaces the rows; a failed body leaves them
                        // untouched.
                        if (response.body() != null && response.body().success){
                            listItems.clear();
                            attendanceList = response.body().entry;
                            if(attendanceList != null && attendanceList.size() >0){
                                // attendanceTime is parsed as a full timestamp and reformatted to
                                // hours and minutes, so a time part of 08:59:30 is shown as 08:59.
                                SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
                                SimpleDateFormat hmformatter = new SimpleDateFormat ("HH:mm");
                                for (AttendanceInfo info :attendanceList
                                     ) {
                                    UserHeadItem item = new UserHeadItem(getActivity(), 0, info.userName);
                                    // The avatar URL is the resource base URL with the user's
                                    // image path appended.
                                    item.setIconUrl(UserInfoBean.getInstance().getResUrl() + info.userImg);
                                    String time = "";
                                    try {
                                        Date date = formatter.parse(info.attendanceTime);
                                        time  = hmformatter.format(date);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // A statusType outside 1 to 4 leaves the row without
                                    // right-hand text.
                                    switch (statusType){
                                        case 1 :
                                            item.setRightText("早退打卡("+time+")");
                                            item.setRightTextColor(normalColor);
                                            break;
                                        case 2 :
                                            item.setRightText("迟到打卡("+time+")");
                                            item.setRightTextColor(normalColor);
                                            break;
                                        case 3 :
                                            if(shiftType == 0){
                                                item.setRightText("上班打卡("+time+")");
                                            }else {
                                                item.setRightText("下班打卡("+time+")");
                                            }

                                            item.setRightTextColor(abnormalColor);
                                            break;
                                        case 4 :
                                            item.setRightText("未打卡");
                                            item.setRightTextColor(normalColor);
                                            break;
                                    }

                                    listItems.add(item);

                                }
                            }else {
                                // A null or empty entry list shows a single no-data row.
                                listItems.add(new ItemNoData(getActivity()));
                            }
                            adapter.notifyDataSetChanged();
                        }

                    }
                });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The shown rows are replaced when the answer arrives.
        super.onPullDownToRefresh(refreshView);
        loadData(getActivity(), false);

    }
}
