package com.nf.android.eoa.db.entities;

import android.os.Parcel;
import android.os.Parcelable;

import org.torvebex.activerecord.ActiveRecordBase;

/**
 * 客户表
 *
 */
public class CustomerRecordBean extends ActiveRecordBase implements Parcelable {

	/**
	 * No-argument constructor; CustomerRecordBeanCreator builds an empty instance with it before
	 * filling the fields.
	 */
	public CustomerRecordBean() {
	}

	// 客户名称
	public String cus_name;
	// 地址
	public String cus_address;
	// 客户类型
	public String cus_type;
	/*** 区域 */
	public String cus_area;
	/*** 电话*/
	public String cus_tel;
	/*** 传真*/
	public String cus_fax;
	/*** 邮箱*/
	public String cus_email;
	/*** 网址*/
	public String cus_website;
	/*** 备注*/
	public String cus_remark;
	/*** 可见人ID*/
	public String visiable_id;
	/*** 可见人*/
	public String visiable_name;
	/*** 用户ID*/
	public String userid;
	/*** id*/
	public String id;
	/**
	 * @return the cus_name
	 */

	public String getCus_name() {
		return cus_name;
	}

	/**
	 * @param cus_name
	 *            the cus_name to set
	 */
	public void setCus_name(String cus_name) {
		this.cus_name = cus_name;
	}

	/**
	 * @return the cus_address
	 */
	public String getCus_address() {
		return cus_address;
	}

	/**
	 * @param cus_address
	 *            the cus_address to set
	 */
	public void setCus_address(String cus_address) {
		this.cus_address = cus_address;
	}

	/**
	 * @return the cus_type
	 */
	public String getCus_type() {
		return cus_type;
	}

	/**
	 * @param cus_type
	 *            the cus_type to set
	 */
	public void setCus_type(String cus_type) {
		this.cus_type = cus_type;
	}

	/**
	 * @return the cus_area
	 */
	public String getCus_area() {
		return cus_area;
	}

	/**
	 * @param cus_area
	 *            the cus_area to set
	 */
	public void setCus_area(String cus_area) {
		this.cus_area = cus_area;
	}

	/**
	 * @return the cus_tel
	 */
	public String getCus_tel() {
		return cus_tel;
	}

	/**
	 * @param cus_tel
	 *            the cus_tel to set
	 */
	public void setCus_tel(String cus_tel) {
		this.cus_tel = cus_tel;
	}

	/**
	 * @return the cus_fax
	 */
	public String getCus_fax() {
		return cus_fax;
	}

	/**
	 * @param cus_fax
	 *            the cus_fax to set
	 */
	public void setCus_fax(String cus_fax) {
		this.cus_fax = cus_fax;
	}

	/**
	 * @return the cus_email
	 */
	public String getCus_email() {
		return cus_email;
	}

	/**
	 * @return the cus_website
	 */
	public String getCus_website() {
		return cus_website;
	}

	/**
	 * @param cus_website
	 *            the cus_website to set
	 */
	public void setCus_website(String cus_website) {
		this.cus_website = cus_website;
	}

	/**
	 * @param cus_email
	 *            the cus_email to set
	 */
	public void setCus_email(String cus_email) {
		this.cus_email = cus_email;
	}

	/**
	 * @return the cus_remark
	 */
	public String getCus_remark() {
		return cus_remark;
	}

	/**
	 * @param cus_remark
	 *            the cus_remark to set
	 */
	public void setCus_remark(String cus_remark) {
		this.cus_remark = cus_remark;
	}

	public String getVisiable_id() {
		return visiable_id;
	}

	public void setVisiable_id(String visiable_id) {
		this.visiable_id = visiable_id;
	}

	public String getVisiable_name() {
		return visiable_name;
	}

	public void setVisiable_name(String visiable_name) {
		this.visiable_name = visiable_name;
	}

	/**
	 * Property name differs from the field: user_id reads and writes userid.
	 */
	public String getUser_id() {
		return userid;
	}

	public void setUser_id(String userid) {
		this.userid = userid;
	}

	/**
	 * The customer id is the string field id, not the inherited numeric _id; both travel through
	 * the parcel.
	 */
	public String getCus_id() {
		return id;
	}

	public void setCus_id(String id) {
		this.id = id;
	}
	/**
	 * Kept public static and named CREATOR because Android finds the Parcelable creator by that
	 * field.
	 */
	public static final Parcelable.Creator<CustomerRecordBean> CREATOR = new CustomerRecordBeanCreator();
	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here is a contract with CustomerRecordBeanCreator.createFromParcel. The
		// order is id, then the customer fields, visiable_id and visiable_name, and finally _id.
		// Adding, removing or reordering one field shifts every later read.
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
		dest.writeString(visiable_name);
		// _id goes last and as a long; the reader's readLong must stay in the same place.
		dest.writeLong(_id);
	}

}
