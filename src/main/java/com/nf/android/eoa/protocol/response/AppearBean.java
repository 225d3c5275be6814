/*
 * Extends CommonEventBean with a report id and an integer appear type. Both are written to the
 * parcel after the base fields, so the superclass and the subclass share one read/write order.
 */
package com.nf.android.eoa.protocol.response;

import android.os.Parcel;

public class AppearBean extends CommonEventBean {

    /**
     * Static, so it is never written to or read from the parcel.
     */
    public static final transient String BASE_URL_PRE = "/images/report/";

    public int appearType;
    public String report_id;

    /**
     * Reads the base fields first through super, then report_id and then appearType, matching
     * writeToParcel; swapping either order would misread the parcel.
     */
    public AppearBean(Parcel in) {
        super(in);
        report_id = in.readString();
        appearType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(report_id);
        dest.writeInt(appearType);
    }

    public static final Creator<AppearBean> CREATOR = new Creator<AppearBean>() {
        @Override
        public AppearBean createFromParcel(Parcel in) {
            return new AppearBean(in);
        }

        @Override
        public AppearBean[] newArray(int size) {
            return new AppearBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
