/*
 * A holder for one education record with ten public string fields. It supplies the three summary
 * lines for a list entry and the activity used to edit it, and it reads and writes all ten fields
 * through Parcel in one fixed order. getParent and getInputVersion both return this same object.
 */
package com.nf.android.eoa.ui.business.elsewheretrans;

import android.os.Parcel;
import android.os.Parcelable;

public class EducationBean extends PersonInfoDataBean {

    // 学校名称
    public String schoolName;
    //学历
    public String education;
    //开始时间
    public String startTime;
    //结束时间
    public String endTime;
    //专业/科目
    public String major;
    //第二专业/科目
    public String secondMajor;
    //证书名称
    public String certificateName;
    //学位
    public String degree;
    //奖惩情况
    public String rewardsAndPunishment;
    //备注
    public String remarks;

    /**
     * Reads the fields in the same order writeToParcel writes them. A null parcel leaves every
     * field null, which lets callers build an empty bean.
     */
    protected EducationBean(Parcel in) {
        if (in != null) {
            this.schoolName = in.readString();
            this.education = in.readString();
            this.startTime = in.readString();
            this.endTime = in.readString();
            this.major = in.readString();
            this.secondMajor = in.readString();
            this.certificateName = in.readString();
            this.degree = in.readString();
            this.rewardsAndPunishment = in.readString();
            this.remarks = in.readString();
        }
    }

    @Override
    public String getTopMessage() {
        // Concatenation turns null fields into the text "null", so a record without dates shows
        // "null-null".
        return startTime + "-" + endTime;
    }

    @Override
    public String getMiddleMessage() {
        return schoolName;
    }

    @Override
    public String getBottomMessage() {
        return education;
    }

    @Override
    public Class getDetailInfoClass() {
        return AddEducationActivity.class;
    }

    /**
     * The base class is already the plain version, so no copy is made.
     */
    @Override
    public EducationBean getParent() {
        return this;
    }

    @Override
    public PersonInfoDataBean getInputVersion() {
        return this;
    }

    @Override
    public String toString() {
        // The text starts with ", " before schoolName and ends with the parent's toString.
        return "EducationBean{" +
                ", schoolName='" + schoolName + '\'' +
                ", education='" + education + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", major='" + major + '\'' +
                ", secondMajor='" + secondMajor + '\'' +
                ", certificateName='" + certificateName + '\'' +
                ", degree='" + degree + '\'' +
                ", rewardsAndPunishment='" + rewardsAndPunishment + '\'' +
                ", remarks='" + remarks + '\'' +
                "} " + super.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the constructor exactly, since Parcel strings are read back by
        // position.
        dest.writeString(this.schoolName);
        dest.writeString(this.education);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.major);
        dest.writeString(this.secondMajor);
        dest.writeString(this.certificateName);
        dest.writeString(this.degree);
        dest.writeString(this.rewardsAndPunishment);
        dest.writeString(this.remarks);
    }

    /**
     * Rebuilds the bean through the parcel constructor, so it depends on the same field order.
     */
    public static final Parcelable.Creator<EducationBean> CREATOR = new Parcelable.Creator<EducationBean>() {
        @Override
        public EducationBean createFromParcel(Parcel source) {
            return new EducationBean(source);
        }

        @Override
        public EducationBean[] newArray(int size) {
            return new EducationBean[size];
        }
    };

    @Override
    public EducationBean clone() throws CloneNotSupportedException {
        // Narrows the parent's clone result to this type; a subclass instance keeps its own
        // runtime type.
        return (EducationBean) super.clone();
    }
}
