/*
 * Parcelable holder for four statistics strings. It is rebuilt from a Parcel through CREATOR,
 * because its only constructor reads a Parcel.
 */
package com.nf.android.eoa.protocol.response;

import android.os.Parcel;
import android.os.Parcelable;

public class AttendanceStatisticsBean implements Parcelable {

    public String fill;
    public String late;
    public String zaotui;
    public String late_sum;

    /**
     * Reads late, zaotui, fill and late_sum, the same order writeToParcel uses rather than the
     * declaration order. Changing the order on only one side would swap values between fields.
     */
    protected AttendanceStatisticsBean(Parcel in) {
        late = in.readString();
        zaotui = in.readString();
        fill = in.readString();
        late_sum = in.readString();
    }

    public static final Creator<AttendanceStatisticsBean> CREATOR = new Creator<AttendanceStatisticsBean>() {
        @Override
        public AttendanceStatisticsBean createFromParcel(Parcel in) {
            return new AttendanceStatisticsBean(in);
        }

        @Override
        public AttendanceStatisticsBean[] newArray(int size) {
            return new AttendanceStatisticsBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(late);
        dest.writeString(zaotui);
        dest.writeString(fill);
        dest.writeString(late_sum);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
