/*
 * Aggregate of one person's profile sections: base info, interests, and lists of family, education
 * and work records, held behind plain getters and setters. The getters return the stored objects
 * themselves, so a caller that edits a returned list changes this bean's data. A section that was
 * never set stays null.
 */
package com.nf.android.eoa.protocol.response;

import java.util.ArrayList;

public class PreviewBean {
	private BasicInfoBean userCompanyBase;
	private HobbiesBean userCompanyInterest;
	private ArrayList<FamilyBean> userCompanyFamily;
	private ArrayList<EducBean> userCompanyEducation;
	private ArrayList<WorkBean> userCompanyWorkExperience;

	public BasicInfoBean getUserCompanyBase() {
		return userCompanyBase;
	}

	public ArrayList<EducBean> getUserCompanyEducation() {
		return userCompanyEducation;
	}

	public ArrayList<FamilyBean> getUserCompanyFamily() {
		return userCompanyFamily;
	} 

	public HobbiesBean getUserCompanyInterest() {
		return userCompanyInterest;
	}

	public ArrayList<WorkBean> getUserCompanyWorkExperience() {
		return userCompanyWorkExperience;
	}

	public void setUserCompanyBase(BasicInfoBean userCompanyBase) {
		this.userCompanyBase = userCompanyBase;
	}

	/**
	 * Stores the caller's list without copying it, so later edits to that list show through this
	 * bean.
	 */
	public void setUserCompanyEducation(ArrayList<EducBean> userCompanyEducation) {
		this.userCompanyEducation = userCompanyEducation;
	}

	public void setUserCompanyFamily(ArrayList<FamilyBean> userCompanyFamily) {
		this.userCompanyFamily = userCompanyFamily;
	}

	public void setUserCompanyInterest(HobbiesBean userCompanyInterest) {
		this.userCompanyInterest = userCompanyInterest;
	}

	public void setUserCompanyWorkExperience(ArrayList<WorkBean> userCompanyWorkExperience) {
		this.userCompanyWorkExperience = userCompanyWorkExperience;
	}
}
