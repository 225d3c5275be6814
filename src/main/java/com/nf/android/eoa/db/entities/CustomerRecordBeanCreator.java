/*
 * Rebuilds a CustomerRecordBean from a Parcel for CustomerRecordBean.CREATOR, reading fields in
 * the same order writeToParcel writes them.
 */
package com.nf.android.eoa.db.entities;

import android.os.Parcel;
import android.os.Parcelable;

final class CustomerRecordBeanCreator implements
		Parcelable.Creator<CustomerRecordBean> {

	@Override
	public CustomerRecordBean createFromParcel(Parcel source) {
		CustomerRecordBean valueSet = new CustomerRecordBean();
		// Parcel values are positional: these reads must match writeToParcel's writes one for one,
		// id first and the long _id last, or every later value lands in the wrong field.
		valueSet.id = source.readString();
		valueSet.cus_address = source.readString();
		valueSet.cus_area = source.readString();
		valueSet.cus_email = source.readString();
		valueSet.cus_website = source.readString();
		valueSet.cus_fax = source.readString();
		valueSet.cus_name = source.readString();
		valueSet.cus_remark = source.readString();
		valueSet.cus_tel = source.readString();
		valueSet.cus_type = source.readString();
		valueSet.userid = source.readString();
		valueSet.visiable_id = source.readString();
		valueSet.visiable_name = source.readString();
		//主键
		valueSet._id = source.readLong();
		return valueSet;
	}

	@Override
	public CustomerRecordBean[] newArray(int size) {
		return new CustomerRecordBean[size];
	}

}
