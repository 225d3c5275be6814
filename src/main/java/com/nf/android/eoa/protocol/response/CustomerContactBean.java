/*
 * Makes the inherited CustomerContact fields parcelable. writeToParcel writes eleven strings in a
 * fixed order, and CREATOR reads them back in that same order into a new bean. The two sequences
 * must stay in step: adding, removing or reordering a field on one side only moves every later
 * value into the wrong setter.
 */
package com.nf.android.eoa.protocol.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.nf.android.eoa.ui.customer.CustomerContact;

/**
 * A customer's contact as it travels inside a parcelled customer (CustomerBean, ApprovalCustomerBean).
 */
public class CustomerContactBean extends CustomerContact implements Parcelable {

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getId());
		dest.writeString(getName());
		dest.writeString(getGender());
		dest.writeString(getBirth());
		dest.writeString(getJob());
		dest.writeString(getTel());
		dest.writeString(getPhone());
		dest.writeString(getEmail());
		dest.writeString(getQq());
		dest.writeString(getWeixin());
		dest.writeString(getRemark());
	}

	public static final Creator<CustomerContactBean> CREATOR = new Creator<CustomerContactBean>() {
		@Override
		public CustomerContactBean createFromParcel(Parcel in) {
			// A null string written to the parcel reads back as null, so unset fields survive the
			// round trip as null.
			CustomerContactBean bean = new CustomerContactBean();
			bean.setId(in.readString());
			bean.setName(in.readString());
			bean.setGender(in.readString());
			bean.setBirth(in.readString());
			bean.setJob(in.readString());
			bean.setTel(in.readString());
			bean.setPhone(in.readString());
			bean.setEmail(in.readString());
			bean.setQq(in.readString());
			bean.setWeixin(in.readString());
			bean.setRemark(in.readString());
			return bean;
		}

		@Override
		public CustomerContactBean[] newArray(int size) {
			return new CustomerContactBean[size];
		}
	};
}
