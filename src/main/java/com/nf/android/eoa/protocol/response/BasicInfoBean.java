/*
 * Mutable holder for a person's basic details, with a getter and setter per value except id, which
 * can only be read. Most values come in pairs: a code such as gender and a display label such as
 * genderName. The setters store each half independently, so updating a code never refreshes its
 * label. Every value, including height, weight and birth, is a String, so no numeric or date check
 * happens here.
 */
package com.nf.android.eoa.protocol.response;

import java.io.Serializable;

/**
 * The basic-information part of the entry form (userCompanyBase); each code field has a ...Name
 * label.
 */
public class BasicInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * With no setter, id keeps whatever reflective filling gave it, or null for an instance built
     * with new.
     */
    private String id;
    private String userName;
    /**
     * Stored as given; birth and gender are separate values and are not derived from it here.
     */
    private String idCard;
    private String gender;
    private String genderName;
    /**
     * height and weight are text, so any arithmetic or range check must parse them and handle null
     * or non-numeric input.
     */
    private String height;
    private String weight;
    private String healthCondition;
    private String healthConditionName;
    private String nation;
    private String nationName;
    private String nativePlace;
    private String nativePlaceName;
    /**
     * birth has no label twin and no date parsing; its format is whatever the data supplies.
     */
    private String birth;
    private String maritalStatus;
    private String maritalStatusName;
    private String political;
    private String politicalName;
    private String registrationPlace;
    private String registrationPlaceName;
    /**
     * registrationType closes the eight code-and-label pairs: gender, healthCondition, nation,
     * nativePlace, maritalStatus, political, registrationPlace and registrationType.
     */
    private String registrationType;
    private String registrationTypeName;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getGender() {
        return gender;
    }

    /**
     * Example: a new gender choice needs setGender with the code and setGenderName with its label.
     * Calling only setGender leaves getGenderName returning the old label.
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGenderName() {
        return genderName;
    }

    public void setGenderName(String genderName) {
        this.genderName = genderName;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getHealthCondition() {
        return healthCondition;
    }

    public void setHealthCondition(String healthCondition) {
        this.healthCondition = healthCondition;
    }

    public String getHealthConditionName() {
        return healthConditionName;
    }

    public void setHealthConditionName(String healthConditionName) {
        this.healthConditionName = healthConditionName;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getNationName() {
        return nationName;
    }

    public void setNationName(String nationName) {
        this.nationName = nationName;
    }

    public String getNativePlace() {
        return nativePlace;
    }

    public void setNativePlace(String nativePlace) {
        this.nativePlace = nativePlace;
    }

    public String getNativePlaceName() {
        return nativePlaceName;
    }

    public void setNativePlaceName(String nativePlaceName) {
        this.nativePlaceName = nativePlaceName;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getMaritalStatusName() {
        return maritalStatusName;
    }

    public void setMaritalStatusName(String maritalStatusName) {
        this.maritalStatusName = maritalStatusName;
    }

    public String getPolitical() {
        return political;
    }

    public void setPolitical(String political) {
        this.political = political;
    }

    public String getPoliticalName() {
        return politicalName;
    }

    public void setPoliticalName(String politicalName) {
        this.politicalName = politicalName;
    }

    public String getRegistrationPlace() {
        return registrationPlace;
    }

    public void setRegistrationPlace(String registrationPlace) {
        this.registrationPlace = registrationPlace;
    }

    public String getRegistrationPlaceName() {
        return registrationPlaceName;
    }

    public void setRegistrationPlaceName(String registrationPlaceName) {
        this.registrationPlaceName = registrationPlaceName;
    }

    public String getRegistrationType() {
        return registrationType;
    }

    public void setRegistrationType(String registrationType) {
        this.registrationType = registrationType;
    }

    public String getRegistrationTypeName() {
        return registrationTypeName;
    }

    public void setRegistrationTypeName(String registrationTypeName) {
        this.registrationTypeName = registrationTypeName;
    }
}
