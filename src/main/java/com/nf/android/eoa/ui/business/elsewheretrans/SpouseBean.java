/*
 * Holds a spouse's record as coded fields plus matching display names and turns it into read-only
 * rows. It is a plain object, not a PersonInfoDataBean or Parcelable. getAbsEditItem returns
 * nothing unless id is set. Otherwise it returns a header followed by one row per non-empty value,
 * using the names for coded fields and raw text for the rest.
 */
package com.nf.android.eoa.ui.business.elsewheretrans;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.SimpleShowItem;
import com.nf.android.common.listmodule.listitems.StyledTextItem;
import com.nf.android.eoa.R;

import java.util.ArrayList;
import java.util.List;

public class SpouseBean {

    /**
     * An empty or null id makes getAbsEditItem return an empty list, with no header either.
     */
    public String id;
    public String userName;
    public String papersType;
    public String papersNum;
    public String gender;
    public String nation;
    public String birth;
    public String address;
    public String nativePlace;
    public String political;
    public String nationality;
    /**
     * Both Integer flags start at 0, so a new record shows 否 for them until they are changed.
     */
    public Integer isFollowMovein = 0;
    public String school;
    public String major;
    public String education;
    public String degree;
    public String graduationDate;
    public String accountRegisterOffice;
    public String policeSecurity;
    public String policeStation;
    public Integer agricultureAccount = 0;
    public String regPlace;
    public String detailAddress;
    /**
     * Display names paired with the coded fields of the same stem; the rows show these, not the
     * codes.
     */
    public String papersTypeName;
    public String genderName;
    public String nationName;
    public String addressName;
    public String nativePlaceName;
    public String politicalName;
    public String nationalityName;
    public String schoolName;
    public String majorName;
    public String educationName;
    public String degreeName;
    public String accountRegisterOfficeName;
    public String regPlaceName;

    @Override
    public String toString() {
        // The id field is not part of this text.
        return "SpouseBean{" +
                ", userName='" + userName + '\'' +
                ", papersType='" + papersType + '\'' +
                ", papersNum='" + papersNum + '\'' +
                ", gender='" + gender + '\'' +
                ", nation='" + nation + '\'' +
                ", birth='" + birth + '\'' +
                ", address='" + address + '\'' +
                ", nativePlace='" + nativePlace + '\'' +
                ", political='" + political + '\'' +
                ", nationality='" + nationality + '\'' +
                ", isFollowMovein=" + isFollowMovein +
                ", school='" + school + '\'' +
                ", major='" + major + '\'' +
                ", education='" + education + '\'' +
                ", degree='" + degree + '\'' +
                ", graduationDate='" + graduationDate + '\'' +
                ", accountRegisterOffice='" + accountRegisterOffice + '\'' +
                ", policeSecurity='" + policeSecurity + '\'' +
                ", policeStation='" + policeStation + '\'' +
                ", agricultureAccount=" + agricultureAccount +
                ", regPlace='" + regPlace + '\'' +
                ", detailAddress='" + detailAddress + '\'' +
                ", papersTypeName='" + papersTypeName + '\'' +
                ", genderName='" + genderName + '\'' +
                ", nationName='" + nationName + '\'' +
                ", addressName='" + addressName + '\'' +
                ", nativePlaceName='" + nativePlaceName + '\'' +
                ", politicalName='" + politicalName + '\'' +
                ", nationalityName='" + nationalityName + '\'' +
                ", schoolName='" + schoolName + '\'' +
                ", majorName='" + majorName + '\'' +
                ", educationName='" + educationName + '\'' +
                ", degreeName='" + degreeName + '\'' +
                ", accountRegisterOfficeName='" + accountRegisterOfficeName + '\'' +
                ", regPlaceName='" + regPlaceName + '\'' +
                '}';
    }

    public List<? extends AbsListItem> getAbsEditItem(Context context) {
        List<AbsListItem> list = new ArrayList<>();
        if (TextUtils.isEmpty(id)) {
            return list;
        }
        // Header row placed above the detail rows, left aligned with text size 13.
        StyledTextItem styledTextItem = new StyledTextItem(context, "配偶信息", context.getResources().getColor(R.color.black_2d2));
        styledTextItem.setGravity(Gravity.LEFT);
        styledTextItem.setTextSize(13f);
        list.add(styledTextItem);
        // Labels and values are parallel arrays of 22 entries. The value order follows the labels,
        // not the field order, so graduationDate sits before educationName.
        String[] names =
                {"姓名", "证件类型", "证件号码", "性别", "民族", "出生日期", "出生地", "籍贯", "政治面貌", "国藉", "是否随迁", "毕业院校", "专业", "毕业时间", "学历", "学位", "登记机关", "公安局", "派出所", "是否农业户口",
                        "户口所在地", "详细地址"};
        // The Integer fields become text here: 0 gives "0", shown as 否. null stays null, so its
        // row is skipped.
        String[] values =
                {userName, papersTypeName, papersNum, genderName, nationName, birth, addressName, nativePlaceName, politicalName, nationalityName,  isFollowMovein == null ? null : isFollowMovein+"", schoolName, majorName, graduationDate, educationName, degreeName, accountRegisterOfficeName, policeSecurity, policeStation, agricultureAccount == null ? null : agricultureAccount+"",regPlaceName, detailAddress};
        // Each empty value skips its row, so a label never appears without a value.
        for (int i = 0; i < values.length; i++) {
            String s = values[i];
            if (!TextUtils.isEmpty(s)) {
                String s1 = names[i];
                // The labels starting with 是否 belong to the two Integer flags: "1" becomes 是, "0"
                // becomes 否, and a value such as "2" is shown as 2.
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
