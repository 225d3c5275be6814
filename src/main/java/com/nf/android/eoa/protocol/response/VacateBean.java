/*
 * Parcelable leave request: fourteen String fields covering the request, its dates, totals and
 * approval, plus three status code constants. Instances are rebuilt from a Parcel through CREATOR,
 * and equality rests on leave id and requester name only.
 */
package com.nf.android.eoa.protocol.response;

import android.os.Parcel;
import android.os.Parcelable;

public class VacateBean implements Parcelable {
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof VacateBean) {
            VacateBean bean = (VacateBean) obj;
            return (bean.leave_id.equals(leave_id)
                    && bean.user_name.equals(user_name));
        } else {
            return false;
        }
    }

    /**
     * Status codes kept as Strings, matching the String fields; compare them with equals, not ==.
     */
    public static final String VACATE_TYPE_APPROVING = "0";//请假待审批
    public static final String VACATE_TYPE_AGREED = "1";//请假通过
    public static final String VACATE_TYPE_DISAGREE = "2";//请假不通过
    public String leave_id;
    public String user_name;//姓名
    public String leave_type;//假期类型 ->0:事假;1:病假;2:年休假;3:婚假;4:产假;5:丧假;6:值班补休;7:其他
    public String leave_begin_date;//请假开始日期 格式 ->2017-08-15 09:30
    public String leave_end_date;//请假结束日期 格式 ->2017-08-15 09:30
    public String leave_desc;//请假原因
    public String leave_day;//合计天数
    public String leave_time;//合计时间 格式 ->X时X分钟
    public String leave_appr_name;//审批人
    public String leave_appr_desc;//审批意见
    public String leave_appr_date;//审批时间
    public String sel_appr_name;//选择审批人
    public String sel_cc_name;//选择抄送人
    public String leave_state;//请假状态

    /**
     * The only constructor, and protected, so outside the package and subclasses a bean comes from
     * CREATOR. Reads follow the exact order writeToParcel writes; Parcel strings are positional,
     * so swapping user_name and leave_type reads would put the type code into user_name.
     */
    protected VacateBean(Parcel in) {
        leave_id = in.readString();
        user_name = in.readString();
        leave_type = in.readString();
        leave_begin_date = in.readString();
        leave_end_date = in.readString();
        leave_desc = in.readString();
        leave_day = in.readString();
        leave_time = in.readString();
        leave_appr_name = in.readString();
        leave_appr_desc = in.readString();
        leave_appr_date = in.readString();
        sel_appr_name = in.readString();
        sel_cc_name = in.readString();
        leave_state = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors, which holds since only strings are
        // written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes all fourteen fields in declaration order; a null field is written as a null
        // string and read back as null.
        dest.writeString(leave_id);
        dest.writeString(user_name);
        dest.writeString(leave_type);
        dest.writeString(leave_begin_date);
        dest.writeString(leave_end_date);
        dest.writeString(leave_desc);
        dest.writeString(leave_day);
        dest.writeString(leave_time);
        dest.writeString(leave_appr_name);
        dest.writeString(leave_appr_desc);
        dest.writeString(leave_appr_date);
        dest.writeString(sel_appr_name);
        dest.writeString(sel_cc_name);
        dest.writeString(leave_state);
    }

    /**
     * Android looks up this public static field named CREATOR to unparcel the bean; renaming it
     * breaks reading from a Parcel.
     */
    public static final Creator<VacateBean> CREATOR = new Creator<VacateBean>() {
        @Override
        public VacateBean createFromParcel(Parcel in) {
            return new VacateBean(in);
        }

        @Override
        public VacateBean[] newArray(int size) {
            return new VacateBean[size];
        }
    };

    @Override
    public String toString() {
        return "VacateBean{" +
                "leave_id='" + leave_id + '\'' +
                ", user_name='" + user_name + '\'' +
                ", leave_type='" + leave_type + '\'' +
                ", leave_begin_date='" + leave_begin_date + '\'' +
                ", leave_end_date='" + leave_end_date + '\'' +
                ", leave_desc='" + leave_desc + '\'' +
                ", leave_day='" + leave_day + '\'' +
                ", leave_time='" + leave_time + '\'' +
                ", leave_appr_name='" + leave_appr_name + '\'' +
                ", leave_appr_desc='" + leave_appr_desc + '\'' +
                ", leave_appr_date='" + leave_appr_date + '\'' +
                ", sel_appr_name='" + sel_appr_name + '\'' +
                ", sel_cc_name='" + sel_cc_name + '\'' +
                ", leave_state='" + leave_state + '\'' +
                '}';
    }
}
