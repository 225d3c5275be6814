/*
 * Holds one accompanying family member as raw field strings and adapts it to the list-entry
 * contract of PersonInfoDataBean. The top line joins relation, gender text and document number,
 * the middle line is the user name, and the bottom line is a fixed label. Instances travel between
 * activities as a Parcelable whose thirteen strings are written and read in one fixed order.
 * getParent and getInputVersion both hand back the object itself.
 */
package com.nf.android.eoa.ui.business.elsewheretrans;

import android.os.Parcel;

public class FamilyBean extends PersonInfoDataBean {
    public String userName;
    public String relation;
    public String papersType;
    public String papersNum;
    public String gender;
    public String birth;
    public String studentStatus;
    public String isFollowMovein;
    public String accountRegisterOffice;
    public String policeSecurity;
    public String policeStation;
    public String regPlace;
    public String detailAddress;

    /**
     * Builds, for example, relation "A", gender "2" and papersNum "123" into "A | 女 | 123", and a
     * null field prints as "null". The base equals compares this line, so two members that differ
     * only in gender or number are unequal.
     */
    @Override
    public String getTopMessage() {
        return relation+" | "+getGenderText()+" | "+papersNum;
    }



    /**
     * Maps gender code "2" to 女 and "1" to 男; any other value, null included, is returned
     * unchanged.
     */
    public String getGenderText() {
        if ("2".equals(gender)) {
            return "女";
        }
        if ("1".equals(gender)) {
            return "男";
        }
        return gender;
    }

    @Override
    public String getMiddleMessage() {
        return userName;
    }

    @Override
    public String getBottomMessage() {
        return "随迁家属";
    }

    @Override
    public Class getDetailInfoClass() {
        return AddFamilyActivity.class;
    }

    /**
     * Returns this same object, not a copy; FamilyBeanSub overrides it to return a plain
     * FamilyBean built from the base fields only.
     */
    @Override
    public PersonInfoDataBean getParent() {
        return this;
    }

    @Override
    public PersonInfoDataBean getInputVersion() {
        return this;
    }

    public static final Creator<FamilyBean> CREATOR = new Creator<FamilyBean>() {
        @Override public FamilyBean createFromParcel(Parcel source) {
            return new FamilyBean(source);
        }

        @Override public FamilyBean[] newArray(int size) {
            return new FamilyBean[size];
        }
    };

    /**
     * A null parcel leaves every field null. The reads must follow the exact order of
     * writeToParcel, because parcelled strings carry no names, so swapping two lines would shift
     * every later value.
     */
    protected FamilyBean(Parcel in) {
        if (in == null) {
            return;
        }
        this.userName = in.readString();
        this.relation = in.readString();
        this.papersType = in.readString();
        this.papersNum = in.readString();
        this.gender = in.readString();
        this.birth = in.readString();
        this.studentStatus = in.readString();
        this.isFollowMovein = in.readString();
        this.accountRegisterOffice = in.readString();
        this.policeSecurity = in.readString();
        this.policeStation = in.readString();
        this.regPlace = in.readString();
        this.detailAddress = in.readString();
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * FamilyBeanSub writes its own five strings after these, so adding a field here also moves the
     * place where the subclass data starts.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userName);
        dest.writeString(this.relation);
        dest.writeString(this.papersType);
        dest.writeString(this.papersNum);
        dest.writeString(this.gender);
        dest.writeString(this.birth);
        dest.writeString(this.studentStatus);
        dest.writeString(this.isFollowMovein);
        dest.writeString(this.accountRegisterOffice);
        dest.writeString(this.policeSecurity);
        dest.writeString(this.policeStation);
        dest.writeString(this.regPlace);
        dest.writeString(this.detailAddress);
    }

    /**
     * Object.clone copies each field reference, so the clone shares the same immutable String
     * values.
     */
    @Override public FamilyBean clone() throws CloneNotSupportedException {
        FamilyBean clone = (FamilyBean) super.clone();
        return clone;
    }

    @Override public String toString() {
        return "FamilyBean{" +
                "userName='" + userName + '\'' +
                ", relation='" + relation + '\'' +
                ", papersType='" + papersType + '\'' +
                ", papersNum='" + papersNum + '\'' +
                ", gender='" + gender + '\'' +
                ", birth='" + birth + '\'' +
                ", studentStatus='" + studentStatus + '\'' +
                ", isFollowMovein='" + isFollowMovein + '\'' +
                ", accountRegisterOffice='" + accountRegisterOffice + '\'' +
                ", policeSecurity='" + policeSecurity + '\'' +
                ", policeStation='" + policeStation + '\'' +
                ", regPlace='" + regPlace + '\'' +
                ", detailAddress='" + detailAddress + '\'' +
                "} " + super.toString();
    }
}
