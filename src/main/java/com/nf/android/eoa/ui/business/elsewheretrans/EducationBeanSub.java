/*
 * Adds five "Name" fields beside the code fields inherited from EducationBean. getAbsEditItem
 * turns the non-empty values into read-only rows, using the Name fields where they exist.
 * getParent builds a separate EducationBean that holds only the ten base fields. getInputVersion
 * overwrites the five code fields with their names in place. Parcel data holds the ten base
 * strings first, then the five names.
 */
package com.nf.android.eoa.ui.business.elsewheretrans;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.SimpleShowItem;
import com.nf.android.eoa.R;

import java.util.ArrayList;
import java.util.List;

public class EducationBeanSub extends EducationBean {

    //学校名称name
    public String schoolNameName;
    //学历 name
    public String educationName;
    //专业/科目name
    public String majorName;
    //第二专业/科目name
    public String secondMajorName;
    //学位name
    public String degreeName;


    /**
     * The parent constructor reads the ten base strings first, so these five reads must stay after
     * it and in writeToParcel's order.
     */
    protected EducationBeanSub(Parcel in) {
        super(in);
        if (in != null) {
            this.schoolNameName = in.readString();
            this.educationName = in.readString();
            this.majorName = in.readString();
            this.secondMajorName = in.readString();
            this.degreeName = in.readString();
        }
    }

    public List<? extends AbsListItem> getAbsEditItem(Context context) {
        List<AbsListItem> itemList = new ArrayList<>();
        // titles and conment are matched by index and both hold ten entries, so an entry added to
        // one needs a matching entry in the other.
        String[] titles = new String[]{"院校/机构", "学历", "开始时间", "结束时间", "专业/科目", "第二专业/科目", "证书名称", "学位", "奖惩情况", "备注"};
        // Uses the Name fields for school, education, major, second major and degree, and the raw
        // fields for the rest.
        String[] conment = new String[]{schoolNameName, educationName, startTime, endTime, majorName, secondMajorName, certificateName, degreeName, rewardsAndPunishment, remarks};

        // 只展示有值的字段
        for (int position = 0; position < conment.length; position++) {
            String value = conment[position];
            // Empty and null values are skipped. For example, if only schoolNameName and startTime
            // are set, the list has exactly two rows.
            if (!TextUtils.isEmpty(value)) {
                String title = titles[position];
                SimpleShowItem absEditItem = new SimpleShowItem(context, title, false, "");
                absEditItem.setValueColor(context.getResources().getColor(R.color.TEXT));
                absEditItem.setValue(value);
                itemList.add(absEditItem);
            }
        }

        return itemList;
    }

    @Override
    public String getTopMessage() {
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

    @Override
    public EducationBean getParent() {
        // Writes the ten base fields in EducationBean's parcel order so its constructor can read
        // them back; the five Name fields are left out.
        Parcel parcel = Parcel.obtain();
        parcel.writeString(this.schoolName);
        parcel.writeString(this.education);
        parcel.writeString(this.startTime);
        parcel.writeString(this.endTime);
        parcel.writeString(this.major);
        parcel.writeString(this.secondMajor);
        parcel.writeString(this.certificateName);
        parcel.writeString(this.degree);
        parcel.writeString(this.rewardsAndPunishment);
        parcel.writeString(this.remarks);

        parcel.marshall();
        // Rewinds to the start so the EducationBean constructor reads from the first string
        // written.
        parcel.setDataPosition(0);
        return new EducationBean(parcel);
    }

    @Override
    public PersonInfoDataBean getInputVersion() {

        // Changes this object: after the call, the five code fields hold the names and the
        // original codes are gone from it, and the same instance is returned.
        schoolName = schoolNameName;
        education = educationName;
        major = majorName;
        secondMajor = secondMajorName;
        degree = degreeName;
        return this;
    }

    @Override
    public String toString() {
        return "EducationBeanSub{" +
                "schoolNameName='" + schoolNameName + '\'' +
                ", educationName='" + educationName + '\'' +
                ", majorName='" + majorName + '\'' +
                ", secondMajorName='" + secondMajorName + '\'' +
                ", degreeName='" + degreeName + '\'' +
                "} " + super.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Calls the parent first so the ten base strings come before the five names, matching the
        // constructor's read order.
        super.writeToParcel(dest, flags);
        dest.writeString(this.schoolNameName);
        dest.writeString(this.educationName);
        dest.writeString(this.majorName);
        dest.writeString(this.secondMajorName);
        dest.writeString(this.degreeName);
    }

    /**
     * Builds EducationBeanSub from the parcel, reading all fifteen strings.
     */
    public static final Parcelable.Creator<EducationBeanSub> CREATOR = new Parcelable.Creator<EducationBeanSub>() {
        @Override
        public EducationBeanSub createFromParcel(Parcel source) {
            return new EducationBeanSub(source);
        }

        @Override
        public EducationBeanSub[] newArray(int size) {
            return new EducationBeanSub[size];
        }
    };

    @Override
    public EducationBeanSub clone() throws CloneNotSupportedException {
        return (EducationBeanSub) super.clone();
    }
}
