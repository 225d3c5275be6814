/*
 * Extends CommonEventBean with attendance fields and an optional per-user statistics object. All
 * of these travel through a Parcel after the base fields.
 */
package com.nf.android.eoa.protocol.response;

import android.os.Parcel;

public class AttendanceBean extends CommonEventBean {

    public static final transient String BASE_URL_PRE = "/images/attendance/";
    /**
     * Marked transient, yet writeToParcel still writes it, because writing to a Parcel ignores
     * that modifier.
     */
    public transient AttendanceStatisticsBean statisticsBean;//个人考勤统计信息
    public String worktime;
    public String worktype;//上班类型
    public String attendance_id;
    public String kq_type;//作业类型ID (上下班状态)
    public String kq_desc;

    /**
     * Reads in the same order writeToParcel writes: the base fields, then attendance_id, kq_type,
     * kq_desc, worktime, worktype and finally statisticsBean.
     */
    protected AttendanceBean(Parcel in) {
        super(in);
        attendance_id = in.readString();
        kq_type = in.readString();
        kq_desc = in.readString();
        worktime = in.readString();
        worktype = in.readString();
        // Passing AttendanceStatisticsBean's class loader lets readParcelable find that class's
        // CREATOR. A null statisticsBean written by writeToParcel is read back as null.
        statisticsBean = in.readParcelable(AttendanceStatisticsBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(attendance_id);
        dest.writeString(kq_type);
        dest.writeString(kq_desc);
        dest.writeString(worktime);
        dest.writeString(worktype);
        dest.writeParcelable(statisticsBean, flags);
    }

    public static final Creator<AttendanceBean> CREATOR = new Creator<AttendanceBean>() {
        @Override
        public AttendanceBean createFromParcel(Parcel in) {
            return new AttendanceBean(in);
        }

        @Override
        public AttendanceBean[] newArray(int size) {
            return new AttendanceBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
