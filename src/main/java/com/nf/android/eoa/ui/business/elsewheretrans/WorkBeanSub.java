/*
 * Extends the work-experience bean with a display name for the contract termination reason and
 * shows that name in list summaries, the detail rows and parcels. The constructor and
 * writeToParcel both handle the new field after the superclass data, so a parcel written by one is
 * read back by the other. getParent copies nine fields through a Parcel into a plain WorkBean.
 * getInputVersion rewrites the reason field before handing back this same object.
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

public class WorkBeanSub extends WorkBean {

    /**
     * Readable form of the termination reason, shown to the user instead of
     * compactTerminationReason.
     */
    public String compactTerminationReasonName;

    protected WorkBeanSub(Parcel in) {
        super(in);
        // Read after super(in) has consumed the parent's data, matching the order used in
        // writeToParcel.
        compactTerminationReasonName = in.readString();
    }

    @Override
    public String getTopMessage() {
        // With startTime "2018.01" and endTime "2020.06" this returns "2018.01-2020.06". A null
        // end gives "2018.01-null".
        return startTime+"-"+endTime;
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
    public PersonInfoDataBean getInputVersion() {
        // Mutates this object: the reason code field is overwritten with the display name, and no
        // copy is made.
        compactTerminationReason = this.compactTerminationReasonName;
        return this;
    }

    @Override
    public PersonInfoDataBean getParent() {
        // Builds a WorkBean detached from this subclass. The WorkBean constructor reads from
        // position 0 exactly what is written below, in this order, and
        // compactTerminationReasonName is left out.
        Parcel parcel = Parcel.obtain();
        parcel.writeString(this.companyName);
        parcel.writeString(this.position);

        parcel.writeString(this.startTime);
        parcel.writeString(this.endTime);
        parcel.writeString(this.organizationCode);
        parcel.writeString(this.department);
        parcel.writeString(this.compactTerminationReason);
        parcel.writeString(this.workPerformance);
        parcel.writeString(this.remarks);

        parcel.marshall();
        parcel.setDataPosition(0);
        WorkBean workBean = new WorkBean(parcel);
        return workBean;
    }

    @Override
    public Class getDetailInfoClass() {
        return AddWorkActivity.class;
    }

    /**
     * keys and values are parallel arrays, so index i of one labels index i of the other. Adding a
     * field means inserting into both at the same position. Null or empty values are skipped, so
     * an entry with only a company name yields one row.
     */
    public List<? extends AbsListItem> getAbsEditItem(Context context) {
        List<AbsListItem> items = new ArrayList<>();
        String[] keys = {"单位名称","职务","入职时间","离职时间","组织机构代码","部门"
        ,"合同终止原因","工作成绩描述","备注"};
        String[] values = {companyName,position,startTime,endTime
                ,organizationCode,department,compactTerminationReasonName,workPerformance
                ,remarks};
        for(int pos=0;pos<values.length;pos++){
            String value = values[pos];
            if(!TextUtils.isEmpty(value)){
                SimpleShowItem simpleShowItem = new SimpleShowItem(context,keys[pos],false,"");
                    simpleShowItem.setValueColor(context.getResources().getColor(R.color.edit_val_color));
                simpleShowItem.setValue(value);
                items.add(simpleShowItem);
            }
        }
        return items;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(compactTerminationReasonName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<WorkBeanSub> CREATOR = new Parcelable.Creator<WorkBeanSub>() {
        @Override
        public WorkBeanSub createFromParcel(Parcel in) {
            return new WorkBeanSub(in);
        }

        @Override
        public WorkBeanSub[] newArray(int size) {
            return new WorkBeanSub[size];
        }
    };

    @Override
    public WorkBeanSub clone() throws CloneNotSupportedException {
        return (WorkBeanSub) super.clone();
    }
}
