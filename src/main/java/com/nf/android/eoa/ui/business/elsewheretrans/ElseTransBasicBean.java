/*
 * Holds one person's transfer-application record in public fields and turns a fixed selection of
 * them into read-only list rows. Most raw fields have a display-name partner. getAbsEditItem walks
 * two parallel arrays, one of labels and one of values, index by index. A marker value becomes a
 * coloured section heading, and an empty value drops its row. Yes/no questions have 1 and 0 turned
 * into 是 and 否 before display. toString renders the fields as one bracketed line of text.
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

/**
 * Callers set the fields directly. The class declares no constructor, so every field starts as
 * null until it is assigned.
 */
public class ElseTransBasicBean {
    public String userId;
    public String userName;
    public String papersType;
    public String papersNum;
    public String gender;
    public String address;
    public String nativePlace; //户籍
    /**
     * This is the only non-String field. getAbsEditItem turns null into a null value, which hides
     * the row, and any number into its decimal text. So 1 becomes "1" and is then shown as 是 under
     * the label 是否农业户口.
     */
    public Integer agricultureAccount; //是否农业户口
    public String maritalStatus; //婚姻状况
    public String maritalTime; //婚姻登记时间
    public String political; //政治面貌
    public String nation; //民族
    /**
     * Its label 符合计划生育 lacks the 是否 prefix, so getAbsEditItem matches that label by its exact text
     * to apply the same 1/0 mapping.
     */
    public String isFamilyPlan; //是否计划生育  1 是   0 否
    public String phone;
    public String birth;
    public String school;
    public String major;
    public String education;
    public String degree;
    public String graduationDate;
    public String qualificationTechnology;
    public String professionPractice;
    public String qualificationPractice;
    //原户口信息
    public String accountRegisterOffice;
    public String oldPoliceSecurity;
    public String oldPoliceStation;
    public String oldRegPlace;
    public String oldDetailAddress;
    /**
     * Its label starts with 是否, so 1 and 0 are shown as 是 and 否, and any other text is shown
     * unchanged.
     */
    public String isInReg;//是否入户广州
    public String newAccountRegisterOffice;
    public String newPoliceSecurity;
    public String newPoliceStation;
    public String newRegPlace;
    public String newDetailAddress;
    public String isCampFamily; //是否随军家属
    public String differentMoveinType; //调动情况
    public String isFollowMovein; //是否有随迁
    public String moveinCardType; //随迁子女迁入户口性质
    public String personalTalentGreen; //人才绿卡
    public String nationality; //国籍
    public String organizationName; //组织机构名称
    public String organizationCode; //组织机构代码
    public String organizationMobile; //现单位电话
    public String archivesOrganizationName; //原档案所在单位
    public String oldCompanyName; //原工作单位
    public String remarks;
    public String state;
    public String spouse; //配偶
    public String familys; //家庭成员及主要社会关系
    public String works; //个人工作经历
    public String educations; //教育经历


    /**
     * getAbsEditItem shows these *Name fields in place of their raw partners. For example, the row
     * 调动情况 shows differentMoveinTypeName, not differentMoveinType. A few rows read raw fields
     * directly, such as 证件号码 and the 公安局 and 派出所 rows under 原户口信息.
     */
    public String differentMoveinTypeName;
    public String papersTypeName;
    public String genderName;
    public String addressName;

    public String nativePlaceName;
    public String nationName;
    public String politicalName;
    public String maritalStatusName;
    public String nationalityName;
    public String schoolName;
    public String majorName;
    public String educationName;
    public String degreeName;

    public String qualificationTechnologyName;
    public String professionPracticeName;
    public String qualificationPracticeName;

    public String oldRegPlaceName;

    public String accountRegisterOfficeName;
    public String newAccountRegisterOfficeName;
    public String newPoliceSecurityName;
    public String newPoliceStationName;
    public String newRegPlaceName;

    /**
     * Builds the display rows in a fixed order, using the context for the row items and their
     * colours. It returns a new list. When every data value is blank, the list still holds the
     * five section headings, because marker values are never empty.
     */
    public List<AbsListItem> getAbsEditItem(Context context){
        // keys and values are parallel: entry x of keys labels entry x of values, and both hold 47
        // entries. To add or move a row, make the same change at the same position in both arrays,
        // or labels shift onto the wrong values. Repeated labels such as 登记机关 and 详细地址 are told
        // apart only by the heading they fall under.
        String[] keys = {"基本信息","调动情况","是否随军家属","是否有随迁","姓名","证件类型","证件号码","性别","出生日期","出生地","籍贯","民族",
                "政治面貌","婚姻状况","结婚日期",
                "符合计划生育",
                "国藉","手机号码","学历与资格证书信息","毕业院校","专业","毕业时间","学历","学位","专业技术资格","职业资格","执业资格",
                "原户口信息","登记机关","公安局","派出所","户口所在地","详细地址","是否农业户口","拟入户信息","是否入户广州","登记机关","公安局",
                "派出所","入户所在地","详细地址","单位信息","现工作单位","组织机构代码","现单位电话","原工作单位","原档案单位"
        };
        // "**##@@##**" marks a section header row
        String[] values = {"**##@@##**",differentMoveinTypeName,isCampFamily,isFollowMovein,userName,papersTypeName,papersNum,genderName,
                birth,addressName,nativePlaceName,nationName,politicalName,
                maritalStatusName,
                maritalTime,
                isFamilyPlan,
                nationalityName,phone,"**##@@##**",schoolName,majorName,graduationDate,educationName,degreeName,qualificationTechnologyName,
                professionPracticeName,qualificationPracticeName,
                "**##@@##**",accountRegisterOfficeName,oldPoliceSecurity,oldPoliceStation,oldRegPlaceName,oldDetailAddress,agricultureAccount == null ? null : agricultureAccount+"",
                "**##@@##**",isInReg
                ,newAccountRegisterOfficeName,newPoliceSecurityName,newPoliceStationName,newRegPlaceName,newDetailAddress,
                "**##@@##**",organizationName,organizationCode,organizationMobile,oldCompanyName,archivesOrganizationName

        };
        List<AbsListItem> list = new ArrayList<>();
        // The loop runs to values.length and reads keys[x] only for non-empty values. A keys array
        // shorter than values would throw ArrayIndexOutOfBoundsException here.
        for (int x = 0;x <values.length; x++){
            String value = values[x];
            // TextUtils.isEmpty is true for both null and "", so unset and blank fields produce no
            // row at all rather than a row with an empty value.
            if (!TextUtils.isEmpty(value)){
               String key = keys[x];
                // Only "1" and "0" are mapped. A value such as "2" or an already readable "是"
                // passes through as it is.
                if (key.startsWith("是否") || key.equals("符合计划生育")){
                    if ("1".equals(value)){
                        value = "是";
                    }else if ("0".equals(value)){
                        value = "否";
                    }
                }
                // This test runs after the yes/no mapping. No heading label starts with 是否, so a
                // marker reaches this test unchanged. The key, not the marker, becomes the heading
                // text.
                if ("**##@@##**".equals(value)){
                    // Headings use the accent colour, left gravity and a text size of 13.0f, which
                    // sets them apart from value rows.
                    StyledTextItem textItem = new StyledTextItem(context,key, context.getResources().getColor(R.color.colorAccent));
                    textItem.setGravity(Gravity.LEFT);
                    textItem.setTextSize(13.0f);
                    list.add(textItem);
                }else {
                    // An ordinary row shows the label as its key and the mapped value in the basic
                    // text colour.
                    SimpleShowItem item = new SimpleShowItem(context, key, false, "");
                    item.setValueColor(context.getResources().getColor(R.color.color_basic_text));
                    item.setValue(value);
                    list.add(item);
                }
            }
        }
        // Rows keep the array order, minus the skipped empty values.
        return list;
    }



    /**
     * Concatenates the fields into one line. A null field prints as null inside its quotes.
     * agricultureAccount is the only value printed without quotes, because it is an Integer.
     */
    @Override
    public String toString() {
        return "ElseTransBasicBean{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", papersType='" + papersType + '\'' +
                ", papersNum='" + papersNum + '\'' +
                ", gender='" + gender + '\'' +
                ", address='" + address + '\'' +
                ", nativePlace='" + nativePlace + '\'' +
                ", agricultureAccount=" + agricultureAccount +
                ", maritalStatus='" + maritalStatus + '\'' +
                ", maritalTime='" + maritalTime + '\'' +
                ", political='" + political + '\'' +
                ", nation='" + nation + '\'' +
                ", isFamilyPlan='" + isFamilyPlan + '\'' +
                ", phone='" + phone + '\'' +
                ", birth='" + birth + '\'' +
                ", school='" + school + '\'' +
                ", major='" + major + '\'' +
                ", education='" + education + '\'' +
                ", degree='" + degree + '\'' +
                ", graduationDate='" + graduationDate + '\'' +
                ", qualificationTechnology='" + qualificationTechnology + '\'' +
                ", professionPractice='" + professionPractice + '\'' +
                ", qualificationPractice='" + qualificationPractice + '\'' +
                ", accountRegisterOffice='" + accountRegisterOffice + '\'' +
                ", oldPoliceSecurity='" + oldPoliceSecurity + '\'' +
                ", oldPoliceStation='" + oldPoliceStation + '\'' +
                ", oldRegPlace='" + oldRegPlace + '\'' +
                ", oldDetailAddress='" + oldDetailAddress + '\'' +
                ", isInReg='" + isInReg + '\'' +
                ", newAccountRegisterOffice='" + newAccountRegisterOffice + '\'' +
                ", newPoliceSecurity='" + newPoliceSecurity + '\'' +
                ", newPoliceStation='" + newPoliceStation + '\'' +
                ", newRegPlace='" + newRegPlace + '\'' +
                ", newDetailAddress='" + newDetailAddress + '\'' +
                ", isCampFamily='" + isCampFamily + '\'' +
                ", differentMoveinType='" + differentMoveinType + '\'' +
                ", isFollowMovein='" + isFollowMovein + '\'' +
                ", moveinCardType='" + moveinCardType + '\'' +
                ", personalTalentGreen='" + personalTalentGreen + '\'' +
                ", nationality='" + nationality + '\'' +
                ", organizationName='" + organizationName + '\'' +
                ", organizationCode='" + organizationCode + '\'' +
                ", organizationMobile='" + organizationMobile + '\'' +
                ", archivesOrganizationName='" + archivesOrganizationName + '\'' +
                ", oldCompanyName='" + oldCompanyName + '\'' +
                ", remarks='" + remarks + '\'' +
                ", state='" + state + '\'' +
                ", spouse='" + spouse + '\'' +
                ", familys='" + familys + '\'' +
                ", works='" + works + '\'' +
                ", educations='" + educations + '\'' +
                ", differentMoveinTypeName='" + differentMoveinTypeName + '\'' +
                ", papersTypeName='" + papersTypeName + '\'' +
                ", genderName='" + genderName + '\'' +
                ", addressName='" + addressName + '\'' +
                ", nativePlaceName='" + nativePlaceName + '\'' +
                ", nationName='" + nationName + '\'' +
                ", politicalName='" + politicalName + '\'' +
                ", maritalStatusName='" + maritalStatusName + '\'' +
                ", nationalityName='" + nationalityName + '\'' +
                ", schoolName='" + schoolName + '\'' +
                ", majorName='" + majorName + '\'' +
                ", educationName='" + educationName + '\'' +
                ", degreeName='" + degreeName + '\'' +
                ", qualificationTechnologyName='" + qualificationTechnologyName + '\'' +
                ", professionPracticeName='" + professionPracticeName + '\'' +
                ", qualificationPracticeName='" + qualificationPracticeName + '\'' +
                ", accountRegisterOfficeName='" + accountRegisterOfficeName + '\'' +
                ", oldRegPlaceName='" + oldRegPlaceName + '\'' +
                ", newAccountRegisterOfficeName='" + newAccountRegisterOfficeName + '\'' +
                ", newPoliceSecurityName='" + newPoliceSecurityName + '\'' +
                ", newPoliceStationName='" + newPoliceStationName + '\'' +
                ", newRegPlaceName='" + newRegPlaceName + '\'' +
                '}';
    }
}
