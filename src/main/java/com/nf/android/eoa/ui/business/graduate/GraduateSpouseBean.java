/*
 * Holds a spouse's details as paired code and display-name fields and turns the filled display
 * values into read-only list rows under a header.
 */
package com.nf.android.eoa.ui.business.graduate;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.SimpleShowItem;
import com.nf.android.common.listmodule.listitems.StyledTextItem;
import com.nf.android.eoa.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields are public and assigned directly; gender, education and the other code fields are read
 * only by toString, while the rows use userName, age, detailAddress and the *Name fields. id
 * decides whether any rows are produced at all.
 */
public class GraduateSpouseBean implements Serializable {

    //配偶基本信息
    public String id, userName;

    /**
     * The rows use age + "", which is never empty, so the age row shows "-1" when no age was set,
     * and "null" if age is set to null.
     */
    public Integer age = -1;

    public String gender;
    public String education;//学历
    public String degree;//学位
    public String qualificationTechnology;//专业技术资格
    public String registrationPlace;//户口所在地

    public String detailAddress;//详细地址

    public String genderName;
    public String educationName;//学历
    public String degreeName;//学位
    public String qualificationTechnologyName;//专业技术资格
    public String registrationPlaceName;//户口所在地


    /**
     * Returns an empty list when id is empty. Otherwise it walks title and content by index, skips
     * empty content, turns the marker entry into a styled header, and turns every other entry into
     * a SimpleShowItem labelled with its title. With id and only userName "X" set, the result is
     * the header, a name row with "X" and an age row with "-1".
     */
    public List<AbsListItem> getAbsEditItem(Context context) {
        List<AbsListItem> items = new ArrayList<>();
        if (TextUtils.isEmpty(id)) {
            return items;
        }
        // Titles line up with content by index, so both arrays must keep the same length and
        // order.
        String[] title = {
                "配偶信息",
                "配偶姓名",//"userName"
                "年龄",//"age"
                "性别",//"gender"
                "学历",//"education"
                "学位",//degree
                "专业技术资格",//qualificationTechnology
                "户口所在地",//registrationPlace
                "详细地址"//detailAddress
        };

        // the marker entry becomes a section header instead of a value row
        String[] content = {
                "**##@@##**",
                userName,
                age + "",
                genderName,
                educationName,
                degreeName,
                qualificationTechnologyName,
                registrationPlaceName,
                detailAddress
        };
        for (int i = 0; i < content.length; i++) {
            // Unset fields are null and are skipped, so their rows are left out instead of showing
            // empty.
            if (TextUtils.isEmpty(content[i])) {
                continue;
            }
            if ("**##@@##**".equals(content[i])) {
                // The header uses the title at the marker's index, "配偶信息".
                StyledTextItem contractItemTitle = new StyledTextItem(context, title[i], context.getResources().getColor(R.color.colorPrimary));
                contractItemTitle.setGravity(Gravity.LEFT);
                contractItemTitle.setTextSize(13f);
                items.add(contractItemTitle);

            } else {
                SimpleShowItem idCard = new SimpleShowItem(context, title[i], false, "");
                idCard.setValueColor(context.getResources().getColor(R.color.color_ff5B5B5E));
                idCard.setValue(content[i]);
                items.add(idCard);

            }

        }
        return items;
    }


    /**
     * Includes the code fields as well as the name fields, unlike the rows.
     */
    @Override
    public String toString() {
        return "GraduateSpouseBean{" +
                "id='" + id + '\'' +
                ", userName='" + userName + '\'' +
                ", age=" + age +

                ", gender='" + gender + '\'' +
                ", education='" + education + '\'' +
                ", degree='" + degree + '\'' +
                ", qualificationTechnology='" + qualificationTechnology + '\'' +
                ", registrationPlace='" + registrationPlace + '\'' +
                ", detailAddress='" + detailAddress + '\'' +


                ", genderName='" + genderName + '\'' +
                ", educationName='" + educationName + '\'' +
                ", degreeName='" + degreeName + '\'' +
                ", qualificationTechnologyName='" + qualificationTechnologyName + '\'' +
                ", registrationPlaceName='" + registrationPlaceName + '\'' +
                '}';
    }
}
