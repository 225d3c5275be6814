/*
 * A customer record awaiting approval. It extends CustomerBean with the applicant's image and
 * name, the company id, the approver id and the application time. It has its own Parcel layout:
 * these five strings first, then the inherited customer fields, then the contacts array. Its
 * CREATOR reads them back in the same sequence.
 */
package com.nf.android.eoa.protocol.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 审批中的新增客户或编辑客户的对象
 */

public class ApprovalCustomerBean extends CustomerBean implements Parcelable {
	String userimg;//申请人头像
	String username;//申请人姓名
	String companyid;//公司id
	String appr_id;//审批人id
	String info_date;//申请时间

	public String getAppr_id() {
		return appr_id;
	}

	public void setAppr_id(String appr_id) {
		this.appr_id = appr_id;
	}

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public String getUserimg() {
		return userimg;
	}

	public void setUserimg(String userimg) {
		this.userimg = userimg;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getInfo_date() {
		return info_date;
	}

	public void setInfo_date(String info_date) {
		this.info_date = info_date;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is the wire format; createFromParcel reads field by field in exactly this
		// sequence, so any reorder or insertion here must be repeated there. This layout differs
		// from CustomerBean's, so a parcel written here must be read with this class's CREATOR.
		dest.writeString(appr_id);
		dest.writeString(companyid);
		dest.writeString(userimg);
		dest.writeString(username);
		dest.writeString(info_date);

		dest.writeString(id);
		dest.writeString(cus_address);
		dest.writeString(cus_area);
		dest.writeString(cus_email);
		dest.writeString(cus_website);
		dest.writeString(cus_fax);
		dest.writeString(cus_name);
		dest.writeString(cus_remark);
		dest.writeString(cus_tel);
		dest.writeString(cus_type);
		dest.writeString(userid);
		dest.writeString(visiable_id);
		dest.writeLong(_id);
		dest.writeString(update_remark);
		// A null list is written as a null array; a list of three contacts becomes a three-element
		// Parcelable array.
		Parcelable[] tempContact = null;
		if (contacts == null)
			tempContact = null;
		else {
			tempContact = new Parcelable[contacts.size()];
			for (int i = 0; i < tempContact.length; i++)
				tempContact[i] = contacts.get(i);
		}
		dest.writeParcelableArray(tempContact, flags);
	}

	public static final Creator<ApprovalCustomerBean> CREATOR = new Creator<ApprovalCustomerBean>() {
		@Override
		public ApprovalCustomerBean createFromParcel(Parcel dest) {
			ApprovalCustomerBean bean = new ApprovalCustomerBean();

			bean.appr_id = dest.readString();
			bean.companyid = dest.readString();
			bean.userimg = dest.readString();
			bean.username = dest.readString();
			bean.info_date = dest.readString();

			bean.id = dest.readString();
			bean.cus_address = dest.readString();
			bean.cus_area = dest.readString();
			bean.cus_email = dest.readString();
			bean.cus_website = dest.readString();
			bean.cus_fax = dest.readString();
			bean.cus_name = dest.readString();
			bean.cus_remark = dest.readString();
			bean.cus_tel = dest.readString();
			bean.cus_type = dest.readString();
			bean.userid = dest.readString();
			bean.visiable_id = dest.readString();
			bean._id = dest.readLong();
			bean.update_remark = dest.readString();

			try {
				Object[] les = dest.readParcelableArray(CustomerContactBean.class.getClassLoader());

				// The list is created before the loop, so when a null array was written,
				// les.length throws and the exception is caught, leaving the bean with an empty
				// contacts list rather than null.
				bean.contacts = new ArrayList<>();
				for (int i = 0; i < les.length; i++)
					bean.contacts.add((CustomerContactBean) les[i]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bean;
		}

		@Override
		public ApprovalCustomerBean[] newArray(int size) {
			return new ApprovalCustomerBean[size];
		}
	};


}
