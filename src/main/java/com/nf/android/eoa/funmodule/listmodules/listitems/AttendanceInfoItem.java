/*
 * Renders one attendance rule as a list row. The constructor keeps the AttendanceBaseInfo,
 * createView inflates the row layout and hands it to bindView, and bindView fills the name, work
 * time, location and WiFi fields from that object. The location and WiFi lines are built by
 * joining the names of the list entries with semicolons. A null list yields just the label prefix.
 */
package com.nf.android.eoa.funmodule.listmodules.listitems;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.request.AttendanceBaseInfo;
import com.nf.android.eoa.utils.DateUtils;

import java.util.List;

public class AttendanceInfoItem extends AbsListItem {
    /**
     * Source of every text shown by bindView; getAttendanceInfo also exposes it so callers can
     * read back the rule behind a row.
     */
    private AttendanceBaseInfo attendanceInfo;

    public AttendanceInfoItem(Context context, AttendanceBaseInfo attendanceInfo) {
        super(context, "");
        this.attendanceInfo = attendanceInfo;
    }

    @Override
    public View createView(int pos, ViewGroup parent) {
        View attendanceInfoView = LayoutInflater.from(context).inflate(R.layout.item_attendance_info, null);
        bindView(attendanceInfoView, pos, parent);
        return attendanceInfoView;
    }

    public AttendanceBaseInfo getAttendanceInfo() {
        return attendanceInfo;
    }

    @Override
    public void bindView(View convertView, int position, ViewGroup parent) {
        super.bindView(convertView, position, parent);
        TextView nameTv = (TextView) convertView.findViewById(R.id.name);
        TextView timeTv = (TextView) convertView.findViewById(R.id.work_time);
        TextView addressTv = (TextView) convertView.findViewById(R.id.address);
        TextView wifiTv = (TextView) convertView.findViewById(R.id.wifi);


        nameTv.setText(attendanceInfo.tableName);
        // The time line is the weekday set formatted by DateUtils, a space, then begin and end
        // joined by a dash; e.g. begin 09:00 and end 18:00 end the line with "09:00-18:00".
        timeTv.setText("时间：" + DateUtils.formatWeekdayNumbers(attendanceInfo.workDays) + " " + attendanceInfo.workBeginTime + "-" + attendanceInfo.workEndTime);
        StringBuilder stringBuilder = new StringBuilder();
        List<AttendanceBaseInfo.LocationInfo> positionlist = attendanceInfo.positionSettingList;
        if (positionlist != null) {
            // The separator is appended after every entry except the last, so names A and B give
            // "A;B" with no trailing semicolon.
            for (int i = 0; i < positionlist.size(); i++) {
                stringBuilder.append(positionlist.get(i).name);
                if (i != positionlist.size() - 1) {
                    stringBuilder.append(";");
                }
            }
        }
        addressTv.setText("位置：" + stringBuilder.toString());

        timeTv.setText("时间：" + DateUtils.formatWeekdayNumbers(attendanceInfo.workDays) + " " + attendanceInfo.workBeginTime + "-" + attendanceInfo.workEndTime);

        StringBuilder wifistringBuilder = new StringBuilder();
        List<AttendanceBaseInfo.WifiInfo> wifiInfos = attendanceInfo.wifiSettings;
        if (wifiInfos != null) {
            // Same join as the locations: one WiFi name gives just that name, and an empty or null
            // list leaves only the "WiFi：" prefix.
            for (int i = 0; i < wifiInfos.size(); i++) {
                wifistringBuilder.append(wifiInfos.get(i).wifiName);
                if (i != wifiInfos.size() - 1) {
                    wifistringBuilder.append(";");
                }
            }
        }
        wifiTv.setText("WiFi：" + wifistringBuilder.toString());
    }
}
