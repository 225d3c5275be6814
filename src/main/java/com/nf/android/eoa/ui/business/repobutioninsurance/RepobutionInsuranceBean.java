/*
 * Holds the fields of a maternity insurance application and turns them into read-only display
 * rows. getAbsEditItem chooses a set of row titles and field values by the insuranceType code
 * ("01" or "02"). It then builds one SimpleShowItem for each value that is not empty. The class is
 * Serializable, so a filled instance can be passed around whole, and toString dumps every field
 * for logging.
 */
package com.nf.android.eoa.ui.business.repobutioninsurance;

import android.content.Context;
import android.text.TextUtils;

import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.SimpleShowItem;
import com.nf.android.eoa.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 生育保险参数
 */
public class RepobutionInsuranceBean implements Serializable {
    // 01：生育登记 02：生育报销
    public String insuranceType;

    // 计生证号
    public String familyPlainCode;

    // 办理时孕周
    public String babyInWeek;

    // 生育报销时为手术日期，生育登记时为预产期
    public String childbirthTime;

    public String childbirthHospital; // 医院名称

    public String hospitalType;    //医院类型

    public String relateSubitem;   // 异地医院地址

    public String personSocial;    //个人社保号

    /**
     * The only non-String field; getAbsEditItem turns it into text by concatenation before showing
     * it.
     */
    public Integer infantAmount;   //分娩婴儿数

    public String applyReason;     //申请原因

    public String applyType;       //申报类型  code

    public String specialReason;   // 特殊情况 code

    public String remarks;

    public String state;

    /**
     * The *Name fields hold display text for the matching code fields above, and getAbsEditItem
     * shows these names rather than the codes.
     */
    public String insuranceTypeName;

    public String hospitalTypeName;

    public String applyReasonName;

    public String applyTypeName;

    public String specialReasonName;


    /**
     * Returns a new list on each call, holding one row per non-empty value in the order of the
     * title array; insuranceType must be non-null because equals is called on it.
     */
    public List<AbsListItem> getAbsEditItem(Context context) {
        List<AbsListItem> list;
        String[] title;
        String[] values;
        List<AbsListItem> items = new ArrayList<>();
        list = items;
        // Code "01" shows the registration fields (due date, hospital); "02" shows the
        // reimbursement fields (social security number, surgery date, infant count).
        if (insuranceType.equals("01")) {
            title = new String[] { "保险类型", "计生证号", "办理时孕周", "预产期", "医院类型", "医院名称", "异地医院地址", "备注" };
            values = new String[] { insuranceTypeName, familyPlainCode, babyInWeek, childbirthTime, hospitalTypeName,
                    childbirthHospital, relateSubitem, remarks };
        } else if (insuranceType.equals("02")) {
            title = new String[] { "保险类型", "个人社保号", "手术日期", "分娩婴儿数", "申请原因", "申报类型", "特殊情况", "备注" };
            values = new String[] { insuranceTypeName, personSocial, childbirthTime, infantAmount + "", applyReasonName,
                    applyTypeName, specialReasonName, remarks };
        } else {
            // For any other code both arrays stay unusable, but values is empty, so the loop never
            // runs and the null title array is never indexed.
            values = new String[] {};
            title = null;
        }

        for (int i = 0; i < values.length; i++) {
            String value = values[i];
            // Null or empty values are skipped, so a row appears only for a filled field; title[i]
            // and values[i] must stay in the same order and length.
            if (TextUtils.isEmpty(value))
                continue;
            // For example, with code "02" and a null specialReasonName, the "特殊情况" title is
            // skipped together with its value.
            SimpleShowItem item = new SimpleShowItem(context, title[i], false, "");
            item.setTitleColor(context.getResources().getColor(R.color.gray_hei));
            item.setValue(value);
            list.add(item);
        }

        return list;
    }

    @Override
    public String toString() {
        // Lists every field, codes and names alike, which is handy when checking what was filled
        // before display.
        return "RepobutionInsuranceBean{" +
                "insuranceType='" + insuranceType + '\'' +
                ", familyPlainCode='" + familyPlainCode + '\'' +
                ", babyInWeek='" + babyInWeek + '\'' +
                ", childbirthTime='" + childbirthTime + '\'' +
                ", childbirthHospital='" + childbirthHospital + '\'' +
                ", hospitalType='" + hospitalType + '\'' +
                ", relateSubitem='" + relateSubitem + '\'' +
                ", personSocial='" + personSocial + '\'' +
                ", infantAmount=" + infantAmount +
                ", applyReason='" + applyReason + '\'' +
                ", applyType='" + applyType + '\'' +
                ", specialReason='" + specialReason + '\'' +
                ", remarks='" + remarks + '\'' +
                ", state='" + state + '\'' +
                ", insuranceTypeName='" + insuranceTypeName + '\'' +
                ", hospitalTypeName='" + hospitalTypeName + '\'' +
                ", applyReasonName='" + applyReasonName + '\'' +
                ", applyTypeName='" + applyTypeName + '\'' +
                ", specialReasonName='" + specialReasonName + '\'' +
                '}';
    }
}
