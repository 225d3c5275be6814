/*
 * One point of a person's track, carried as eight strings and passed between Android components as
 * a Parcelable.
 */
package com.nf.android.eoa.protocol.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 个人的轨迹
 */

public class MemLocBean implements Parcelable {
	public String id;
	public String info_content;//提交地域
	public String info_content_short;//地址
	public String info_date;//日期
	public String info_lat;//纬度
	public String info_lng;//经度
	public String eventid;//申请事件
	public String eventtype;//申请类型

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The eight fields are written in declaration order and createFromParcel reads them back
		// in that order, so adding or moving a field needs the same change in both places.
		dest.writeString(id);
		dest.writeString(info_content);
		dest.writeString(info_content_short);
		dest.writeString(info_date);
		dest.writeString(info_lat);
		dest.writeString(info_lng);
		dest.writeString(eventid);
		dest.writeString(eventtype);
	}

	public static final Parcelable.Creator<MemLocBean> CREATOR = new Creator<MemLocBean>() {
		@Override
		public MemLocBean[] newArray(int size) {
			return new MemLocBean[size];
		}

		@Override
		public MemLocBean createFromParcel(Parcel source) {
			// Each field is read back as a string, and a field written as null comes back null.
			MemLocBean bean = new MemLocBean();
			bean.id = source.readString();
			bean.info_content = source.readString();
			bean.info_content_short = source.readString();
			bean.info_date = source.readString();
			bean.info_lat = source.readString();
			bean.info_lng = source.readString();
			bean.eventid = source.readString();
			bean.eventtype = source.readString();
			return bean;
		}
	};
}
