/*
 * An expense reimbursement with its applicant, amount, approvers, approval result and attached
 * images, made Parcelable for passing between Android components. The Parcel constructor reads
 * twelve strings and then the image list, in the same order that writeToParcel writes them.
 * CREATOR delegates to that constructor.
 */
package com.nf.android.eoa.protocol.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 报销实体
 */
public class ReimburseBean implements Parcelable {
    public static final transient String URL_PRE = "/images/baoxiao/";
    /**
     * 正在审批中
     */
    public static final String REIMBURSE_STATE_APPROVING = "0";
    /**
     * 已经同意
     */
    public static final String REIMBURSE_STATE_AGREED = "1";
    /**
     * 不同意
     */
    public static final String REIMBURSE_STATE_DISAGREED = "2";

    public String baoxiao_id;//报销编号
    public String user_name;//报销人
    public String baoxiao_type;//报销类型
    public String baoxiao_desc;//报销描述
    public String price;//报销的费用
    public String baoxiao_time;//请求报销的时间
    public String sel_appr_name;//审批人
    public String sel_cc_name;//抄送人
    public String baoxiao_appr_name;//具体审批人
    public String baoxiao_appr_desc;//具体审批内容
    public String baoxiao_appr_date;//报销审批时间
    public String appr_state;//审批状态
    /**
     * The list is written whole through writeSerializable, so every element must itself be
     * Serializable for writing to succeed.
     */
    public ArrayList<ImageBean> images;//报销单图片


    /**
     * This is the only declared constructor, so the class has no no-argument constructor.
     */
    protected ReimburseBean(Parcel in) {
        baoxiao_id = in.readString();
        user_name = in.readString();
        baoxiao_type = in.readString();
        baoxiao_desc = in.readString();
        price = in.readString();
        baoxiao_time = in.readString();
        sel_appr_name = in.readString();
        sel_cc_name = in.readString();
        baoxiao_appr_name = in.readString();
        baoxiao_appr_desc = in.readString();
        baoxiao_appr_date = in.readString();
        appr_state = in.readString();
        // readSerializable returns Object, hence the cast; a null list that was written comes back
        // null.
        images = (ArrayList<ImageBean>) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must match the constructor's reads exactly; a field added or moved in one
        // place but not the other shifts every later value.
        dest.writeString(baoxiao_id);
        dest.writeString(user_name);
        dest.writeString(baoxiao_type);
        dest.writeString(baoxiao_desc);
        dest.writeString(price);
        dest.writeString(baoxiao_time);
        dest.writeString(sel_appr_name);
        dest.writeString(sel_cc_name);
        dest.writeString(baoxiao_appr_name);
        dest.writeString(baoxiao_appr_desc);
        dest.writeString(baoxiao_appr_date);
        dest.writeString(appr_state);
        dest.writeSerializable(images);
    }

    public static final Creator<ReimburseBean> CREATOR = new Creator<ReimburseBean>() {
        @Override
        public ReimburseBean createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which this nested class is allowed to call.
            return new ReimburseBean(in);
        }

        @Override
        public ReimburseBean[] newArray(int size) {
            return new ReimburseBean[size];
        }
    };

    @Override
    public String toString() {
        return "ReimburseBean{" +
                "baoxiao_id='" + baoxiao_id + '\'' +
                ", user_name='" + user_name + '\'' +
                ", baoxiao_type='" + baoxiao_type + '\'' +
                ", baoxiao_desc='" + baoxiao_desc + '\'' +
                ", price='" + price + '\'' +
                ", baoxiao_time='" + baoxiao_time + '\'' +
                ", sel_appr_name='" + sel_appr_name + '\'' +
                ", sel_cc_name='" + sel_cc_name + '\'' +
                ", baoxiao_appr_name='" + baoxiao_appr_name + '\'' +
                ", baoxiao_appr_desc='" + baoxiao_appr_desc + '\'' +
                ", baoxiao_appr_date='" + baoxiao_appr_date + '\'' +
                ", appr_state='" + appr_state + '\'' +
                ", images=" + images +
                '}';
    }
}
