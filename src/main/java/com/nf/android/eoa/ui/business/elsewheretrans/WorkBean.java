/*
 * Holds one work-history entry and adapts it to PersonInfoDataBean: the top line is the period,
 * the middle line the company and the bottom line the position. It travels as a Parcelable of nine
 * strings. getParent and getInputVersion both return the object itself.
 */
package com.nf.android.eoa.ui.business.elsewheretrans;

import android.os.Parcel;
import android.text.TextUtils;

public class WorkBean extends PersonInfoDataBean {


    public String companyName;
    public String position;
    public String startTime;
    /**
     * Field initialisers run before the parcel constructor, so a null parcel keeps this value,
     * while a real one replaces it with what was written, null included.
     */
    public String endTime = "至今";

    public String organizationCode;
    public String department;
    public String compactTerminationReason;
    public String workPerformance;
    public String remarks;

    /**
     * A startTime "S" with endTime null or empty gives "S-至今"; a null startTime prints as "null".
     */
    @Override
    public String getTopMessage() {
        return "" + startTime + "-" + (TextUtils.isEmpty(endTime) ? "至今" : endTime);
    }

    @Override
    public String getMiddleMessage() {
        return companyName;
    }

    @Override
    public String getBottomMessage() {
        return position;
    }

    @Override
    public Class getDetailInfoClass() {
        return AddWorkActivity.class;
    }

    @Override
    public PersonInfoDataBean getParent() {
        return this;
    }

    @Override
    public PersonInfoDataBean getInputVersion() {
        return this;
    }

    /**
     * Reads must follow writeToParcel's order exactly, since parcelled strings carry no names.
     */
    protected WorkBean(Parcel in) {
        if (in == null) {
            return;
        }
        this.companyName = in.readString();
        this.position = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.organizationCode = in.readString();
        this.department = in.readString();
        this.compactTerminationReason = in.readString();
        this.workPerformance = in.readString();
        this.remarks = in.readString();
    }

    public static final Creator<WorkBean> CREATOR = new Creator<WorkBean>() {
        @Override public WorkBean createFromParcel(Parcel source) {
            return new WorkBean(source);
        }

        @Override public WorkBean[] newArray(int size) {
            return new WorkBean[size];
        }
    };

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.companyName);
        dest.writeString(this.position);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.organizationCode);
        dest.writeString(this.department);
        dest.writeString(this.compactTerminationReason);
        dest.writeString(this.workPerformance);
        dest.writeString(this.remarks);
    }

    /**
     * Field-by-field copy from Object.clone; the String values are shared between the original and
     * the clone.
     */
    @Override public WorkBean clone() throws CloneNotSupportedException {
        WorkBean clone = (WorkBean) super.clone();
        return clone;
    }
}
