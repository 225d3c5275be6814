/*
 * Extends the family-member entry with a display name next to five coded fields and turns it into
 * read-only rows. It parcels the thirteen base strings first and then the five names. getParent
 * rebuilds a plain FamilyBean from the base strings alone. getInputVersion swaps the names into
 * the coded fields in place, so codes and names can no longer both be read from the same object
 * afterwards.
 */
package com.nf.android.eoa.ui.business.elsewheretrans;

import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;

import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.SimpleShowItem;
import com.nf.android.eoa.R;

import java.util.ArrayList;
import java.util.List;

public class FamilyBeanSub extends FamilyBean {


    /**
     * Names shown to the user; each pairs with the coded field of the same stem, for example
     * relationName with relation.
     */
    public String relationName;
    public String papersTypeName;
    public String genderName;
    public String accountRegisterOfficeName;
    public String regPlaceName;

    @Override
    public Class getDetailInfoClass() {
        return AddFamilyActivity.class;
    }

    /**
     * Gives the same text as the parent's top line; after getInputVersion it shows the relation
     * name and the gender name instead of codes.
     */
    @Override
    public String getTopMessage() {
        return "" + relation + " | " + getGenderText() + " | " + papersNum;
    }

    @Override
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

    // Copies the parent's fields through a parcel into a plain FamilyBean.
    @Override
    public PersonInfoDataBean getParent() {

        // These writes match the read order of FamilyBean(Parcel) one for one and leave out the
        // five name fields, so the result carries codes only.
        Parcel obtain = Parcel.obtain();
        obtain.writeString(this.userName);
        obtain.writeString(this.relation);
        obtain.writeString(this.papersType);
        obtain.writeString(this.papersNum);
        obtain.writeString(this.gender);
        obtain.writeString(this.birth);
        obtain.writeString(this.studentStatus);
        obtain.writeString(this.isFollowMovein);
        obtain.writeString(this.accountRegisterOffice);
        obtain.writeString(this.policeSecurity);
        obtain.writeString(this.policeStation);
        obtain.writeString(this.regPlace);
        obtain.writeString(this.detailAddress);
        obtain.marshall();
        // Rewinds to the start; without it the creator would begin reading after the written data.
        obtain.setDataPosition(0);
        FamilyBean createFromParcel = FamilyBean.CREATOR.createFromParcel(obtain);
        return createFromParcel;
    }

    @Override
    public PersonInfoDataBean getInputVersion() {
        // Overwrites the five coded fields with their names on this object and returns it. A
        // second call changes nothing more, but the codes are gone, and getGenderText then returns
        // genderName as is unless it is "1" or "2".
        relation = relationName;
        papersType = papersTypeName;
        gender = genderName;

        accountRegisterOffice = accountRegisterOfficeName;
        regPlace = regPlaceName;
        return this;
    }

    /**
     * Unparcelling through this creator keeps the name fields; FamilyBean.CREATOR would stop after
     * the first thirteen strings.
     */
    public static final Creator<FamilyBeanSub> CREATOR = new Creator<FamilyBeanSub>() {
        @Override
        public FamilyBeanSub createFromParcel(Parcel source) {
            return new FamilyBeanSub(source);
        }

        @Override
        public FamilyBeanSub[] newArray(int size) {
            return new FamilyBeanSub[size];
        }
    };

    protected FamilyBeanSub(Parcel in) {
        super(in);
        // The parent constructor's early return ends only its own body, so the null check is
        // repeated here before the five extra reads.
        if (in == null) {
            return;
        }
        this.relationName = in.readString();
        this.papersTypeName = in.readString();
        this.genderName = in.readString();
        this.accountRegisterOfficeName = in.readString();
        this.regPlaceName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent strings come first because the constructor above calls super(in) before its own
        // reads and expects them in that place.
        super.writeToParcel(dest, flags);
        dest.writeString(this.relationName);
        dest.writeString(this.papersTypeName);
        dest.writeString(this.genderName);
        dest.writeString(this.accountRegisterOfficeName);
        dest.writeString(this.regPlaceName);
    }

    @Override
    public FamilyBeanSub clone() throws CloneNotSupportedException {
        FamilyBeanSub clone = (FamilyBeanSub) super.clone();
        return clone;
    }

    @Override
    public String toString() {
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

    /**
     * Builds one display row per non-empty value, using the names for coded fields and raw text
     * for the rest. Empty or null values produce no row, so an empty bean yields an empty list.
     */
    public List<? extends AbsListItem> getAbsEditItem(Context context) {
        List<AbsListItem> list = new ArrayList<>();
        // Labels and values are parallel arrays of twelve entries; an entry added to one must go
        // at the same index in the other.
        String[] names = {"姓名", "关系", "证件类型", "证件号码", "性别", "出生日期", "是否在校生", "登记机关", "公安局", "派出所", "户口所在地", "详细地址"};
        String[] values =
                {userName, relationName, papersTypeName, papersNum, genderName, birth, studentStatus, accountRegisterOfficeName, policeSecurity, policeStation, regPlaceName, detailAddress};
        for (int i = 0; i < values.length; i++) {
            String s = values[i];
            if (!TextUtils.isEmpty(s)) {
                String s1 = names[i];
                // Only the student-status label starts with 是否; its value "1" shows as 是, "0" as
                // 否, and any other value is shown unchanged.
                if (s1.startsWith("是否")) {
                    if ("1".equals(s)) {
                        s = "是";
                    } else if ("0".equals(s)) {
                        s = "否";
                    }
                }
                SimpleShowItem simpleShowItem = new SimpleShowItem(context, s1, false, "");
                simpleShowItem.setValueColor(context.getResources().getColor(R.color.black_824));
                simpleShowItem.setValue(s);
                list.add(simpleShowItem);
            }
        }
        return list;
    }
}
