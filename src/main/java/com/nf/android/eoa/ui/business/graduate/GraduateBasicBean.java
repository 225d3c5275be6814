/*
 * Holds one graduate record, both as stored codes and as the display names that go with them, and
 * turns it into read-only list rows for a detail screen. getAbsEditItem walks two parallel arrays
 * of labels and values. Wherever a value equals the group marker it adds a styled header row, and
 * otherwise a label/value row. It drops any row whose value is null or empty. toString prints
 * every field, codes and names alike.
 */
package com.nf.android.eoa.ui.business.graduate;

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
 * Fields are public and set directly. For coded values the display builder reads the matching
 * *Name field, so a record that carries only the codes loses those rows on screen.
 */
public class GraduateBasicBean {
    /**
     * Not shown by getAbsEditItem; it appears only in toString.
     */
    public String userId;

    /**
     * 用户姓名
     */
    public String userName;

    /**
     * 证件类型
     */
    public String papersType;

    /**
     * 证件号码
     */
    public String papersNum;

    /**
     * 性别
     */
    public String gender;

    /**
     * 婚姻情况
     */
    public String maritalStatus;

    /**
     * 手机号码
     */
    public String phone;

    /**
     * 出生日期
     */
    public String birth;

    /**
     * 出生地
     */
    public String address;

    /**
     * 生源地
     */
    public String enrollmentAddress;

    /**
     * 组织机构名称
     */
    public String organizationName;

    /**
     * 组织机构代码
     */
    public String organizationCode;

    /**
     * 毕业院校
     */
    public String school;

    /**
     * 专业
     */
    public String major;

    /**
     * 学历
     */
    public String education;

    /**
     * 学位
     */
    public String degree;

    /**
     * 毕业时间
     */
    public String graduationDate;

    /**
     * 培养方式
     */
    public String cultureMode;

    /**
     * 专业技术资格
     */
    public String qualificationTechnology;

    /**
     * 执业资格
     */
    public String qualificationPractice;

    /**
     * 职业资格
     */
    public String professionPractice;

    /**
     * 登记机关
     */
    public String accountRegisterOffice;

    /**
     * 公安局
     */
    public String oldPoliceSecurity;
    /**
     * 派出所
     */
    public String oldPoliceStation;
    /**
     * 户口所在地
     */
    public String oldRegPlace;
    /**
     * 详细地址
     */
    public String oldDetailAddress;
    /**
     * 是否入户广州
     */
    public Integer isInReg;
    /**
     * 拟入户登记机关
     */
    public String newAccountRegisterOffice;
    /**
     * 公安局
     */
    public String newPoliceSecurity;
    /**
     * 派出所
     */
    public String newPoliceStation;
    /**
     * 入户所在地
     */
    public String newRegPlace;
    /**
     * 详细地址
     */
    public String newDetailAddress;
    /**
     * 特殊说明
     */
    public String remarks;


    /**
     * 以下 用于显示存储值对应的名称
     */
    /**
     * 证件类型名称
     */
    public String papersTypeName;

    /**
     * 性别
     */
    public String genderName;

    /**
     * 出生地名称
     */
    public String addressName;

    /**
     * 生源地名称
     */
    public String enrollmentAddressName;

    /**
     * 婚姻情况名称
     */
    public String maritalStatusName;

    /**
     * 毕业院校名称
     */
    public String schoolName;

    /**
     * 专业名称
     */
    public String majorName;

    /**
     * 学历名称
     */
    public String educationName;

    /**
     * 学位名称
     */
    public String degreeName;

    /**
     * 培养方式名称
     */
    public String cultureModeName;

    /**
     * 专业技术资格名称
     */
    public String qualificationTechnologyName;

    /**
     * 职业资格名称
     */
    public String professionPracticeName;

    /**
     * 执业资格名称
     */
    public String qualificationPracticeName;

    /**
     * 登记机关名称
     */
    public String accountRegisterOfficeName;

    /**
     * 户口所在地名称
     */
    public String oldRegPlaceName;

    /**
     * 拟入户登记机关名称
     */
    public String newAccountRegisterOfficeName;

    /**
     * 公安局
     */
    public String newPoliceSecurityName;
    /**
     * 派出所
     */
    public String newPoliceStationName;
    /**
     * 入户所在地
     */
    public String newRegPlaceName;

    /**
     * Builds the rows in a fixed order of five groups and returns a new list on each call. The
     * list holds a header for every group plus only the non-empty values. A group whose values are
     * all empty still gets its header, because the marker value is never empty.
     */
    public List<AbsListItem> getAbsEditItem(Context context) {

        List<AbsListItem> items = new ArrayList<>();
        // Labels, one per row. Index i here pairs with index i in values, so both arrays must keep
        // the same length and order, 36 entries each. Adding a field means adding a label and a
        // value at the same position, or every later row gets the wrong label. Repeated labels
        // such as 登记机关 are fine because pairing is by index.
        String[] keys = new String[]{
                "基本信息",
                "姓名",
                "证件类型",
                "证件号码",
                "性别",
                "出生日期",
                "婚姻状况",
                "出生地",
                "生源地",
                "手机号码",

                "单位信息",
                "组织机构代码",
                "现单位名称",

                "学历与资格证书信息",
                "毕业院校",
                "专业",
                "毕业时间",
                "学历",
                "学位",
                "培养方式",
                "专业技术资格",
                "职业资格",
                "执业资格",

                "原户口信息",
                "登记机关",
                "公安局",
                "派出所",
                "户口所在地",
                "详细地址",

                "拟入户信息",
                "是否入户广州",
                "登记机关",
                "公安局",
                "派出所",
                "入户所在地",
                "详细地址",

        };

        // The marker string at the start of each group tells the loop to draw keys[i] as a group
        // header instead of a value row. Coded fields contribute their *Name text, while plain
        // text fields such as phone, birth and the old police fields contribute themselves.
        String[] values = new String[]{
                "**##@@##**",
                userName,
                papersTypeName,
                papersNum,
                genderName,
                birth,
                maritalStatusName,
                addressName,
                enrollmentAddressName,
                phone,

                "**##@@##**",
                organizationCode,
                organizationName,

                "**##@@##**",
                schoolName,
                majorName,
                graduationDate,
                educationName,
                degreeName,
                cultureModeName,
                qualificationTechnologyName,
                professionPracticeName,
                qualificationPracticeName,

                "**##@@##**",
                accountRegisterOfficeName,
                oldPoliceSecurity,
                oldPoliceStation,
                oldRegPlaceName,
                oldDetailAddress,

                "**##@@##**",
                isInReg == null ? null : String.valueOf(isInReg),
                newAccountRegisterOfficeName,
                newPoliceSecurityName,
                newPoliceStationName,
                newRegPlaceName,
                newDetailAddress,
        };

        // The loop is bounded by values.length and indexes keys with the same i, so keys must be
        // at least as long as values or it throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < values.length; i++) {
            String value = values[i];
            // A null or empty value skips its row entirely. For example, isInReg null becomes null
            // above, so no 是否入户广州 row is added.
            if(TextUtils.isEmpty(value)){
                continue;
            }
            String key = keys[i];
            // Only labels starting with 是否 get yes/no text. isInReg 1 becomes "1" and then 是, and
            // 0 becomes 否. Any other number, say 2, is shown as the digit itself.
            if(key.startsWith("是否")){
                if("1".equals(value)){
                    value = "是";
                }else if ("0".equals(value)){
                    value = "否";
                }
            }
            // "**##@@##**" 标记分组标题
            if ("**##@@##**".equals(value)) {
                // Header rows use the key colour and show only the label; the marker text itself
                // is never displayed.
                StyledTextItem styledTextItem = new StyledTextItem(context, key, context.getResources().getColor(R.color.color_key));
                styledTextItem.setGravity(Gravity.LEFT);
                styledTextItem.setTextSize(13.0F);//微调标题大小
                items.add(styledTextItem);
            } else {
                // Value rows take the value colour, so they stand apart from the key-coloured
                // headers.
                SimpleShowItem valueItem = new SimpleShowItem(context, key, false, "");
                valueItem.setValueColor(context.getResources().getColor(R.color.color_value));
                valueItem.setValue(value);
                items.add(valueItem);
            }
        }


        return items;
    }

    /**
     * Lists every stored and display field in declaration order, each string quoted. isInReg is an
     * Integer and is printed unquoted, and null fields print as null.
     */
    @Override
    public String toString() {
        return "GraduateBasicBean{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", papersType='" + papersType + '\'' +
                ", papersNum='" + papersNum + '\'' +
                ", gender='" + gender + '\'' +
                ", maritalStatus='" + maritalStatus + '\'' +
                ", phone='" + phone + '\'' +
                ", birth='" + birth + '\'' +
                ", address='" + address + '\'' +
                ", enrollmentAddress='" + enrollmentAddress + '\'' +
                ", organizationName='" + organizationName + '\'' +
                ", organizationCode='" + organizationCode + '\'' +
                ", school='" + school + '\'' +
                ", major='" + major + '\'' +
                ", education='" + education + '\'' +
                ", degree='" + degree + '\'' +
                ", graduationDate='" + graduationDate + '\'' +
                ", cultureMode='" + cultureMode + '\'' +
                ", qualificationTechnology='" + qualificationTechnology + '\'' +
                ", qualificationPractice='" + qualificationPractice + '\'' +
                ", professionPractice='" + professionPractice + '\'' +
                ", accountRegisterOffice='" + accountRegisterOffice + '\'' +
                ", oldPoliceSecurity='" + oldPoliceSecurity + '\'' +
                ", oldPoliceStation='" + oldPoliceStation + '\'' +
                ", oldRegPlace='" + oldRegPlace + '\'' +
                ", oldDetailAddress='" + oldDetailAddress + '\'' +
                ", isInReg=" + isInReg +
                ", newAccountRegisterOffice='" + newAccountRegisterOffice + '\'' +
                ", newPoliceSecurity='" + newPoliceSecurity + '\'' +
                ", newPoliceStation='" + newPoliceStation + '\'' +
                ", newRegPlace='" + newRegPlace + '\'' +
                ", newDetailAddress='" + newDetailAddress + '\'' +
                ", remarks='" + remarks + '\'' +
                ", papersTypeName='" + papersTypeName + '\'' +
                ", genderName='" + genderName + '\'' +
                ", addressName='" + addressName + '\'' +
                ", enrollmentAddressName='" + enrollmentAddressName + '\'' +
                ", maritalStatusName='" + maritalStatusName + '\'' +
                ", schoolName='" + schoolName + '\'' +
                ", majorName='" + majorName + '\'' +
                ", educationName='" + educationName + '\'' +
                ", degreeName='" + degreeName + '\'' +
                ", cultureModeName='" + cultureModeName + '\'' +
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
