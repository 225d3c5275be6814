/*
 * Serializable data holder for one customer contact, passed between screens as the "bean" intent
 * extra and kept in lists by the contact fragment. Its string fields are set and read through
 * plain accessors with no checks.
 */
package com.nf.android.eoa.ui.customer;

import java.io.Serializable;

public class CustomerContact implements Serializable {

	/**
	 * A fixed serial version lets serialized instances be read back as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -7745725524512184208L;

	/**
	 * Free-text date; the add screen writes it as year-month-day without zero padding.
	 */
	private String birth;

	private String email;	

	private String gender;	
	
	private String id;	

	private String job;	

	private String name;	

	private String qq;	

	private String remark;	

	private String tel;	

	private String weixin;
	
	private String phone;
	
	/**
	 * customerId, createTime, updateTime and visible have no accessors here; visible starts at 1
	 * for every new instance.
	 */
	private String customerId;
	
	private long createTime;

	private long updateTime;

	private  Integer  visible=1;
	

	public String getBirth() {
		return birth;
	}

	public String getEmail() {
		return email;
	}

	public String getGender() {
		return gender;
	}

	public String getId() {
		return id;
	}

	public String getJob() {
		return job;
	}

	public String getName() {
		return name;
	}

	public String getQq() {
		return qq;
	}

	public String getRemark() {
		return remark;
	}

	public String getTel() {
		return tel;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}
