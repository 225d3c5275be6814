/*
 * Turns one JSON string into a basic-info bean plus education, work, spouse and family beans, then
 * flattens them into a list of read-only display items for a list screen. parseJson must run
 * first, since it fills the public fields that buildEditItems reads. Parsing uses Gson for each
 * nested object or array element. Building walks the beans in a fixed order and adds a styled
 * heading before each non-empty group. In both methods an exception is caught and printed: parsing
 * then reports false, and building returns the items made so far.
 */
package com.nf.android.eoa.ui.business.elsewheretrans;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.DividerItem;
import com.nf.android.common.listmodule.listitems.SimpleShowItem;
import com.nf.android.common.listmodule.listitems.StyledTextItem;
import com.nf.android.eoa.R;

import java.util.ArrayList;
import java.util.List;

public class ElseTransBeanAll {
    /**
     * Raw JSON kept from the constructor and read only when parseJson runs.
     */
    String json;
    public ElseTransBasicBean basicBean;
    public List<WorkBeanSub> workBeans;
    public List<FamilyBeanSub> familyBeans;
    public SpouseBean spouseBean;
    public List<EducationBeanSub> educationBeans;


    public ElseTransBeanAll(String json) {
        this.json = json;
    }

    /**
     * Returns true only if every step succeeds. Each of the keys "differentUserMovein",
     * "educationList", "workList", "familyList" and "spouse" must be present, because get()
     * returns null for a missing key and the next call then throws. A JSON null is allowed for the
     * last four and leaves that field null. On failure, fields assigned before the throw keep
     * their new values.
     */
    public boolean parseJson() {
        try {
            JsonParser parser = new JsonParser();
            JsonObject outJson = parser.parse(json).getAsJsonObject();

            // The basic object is required and must be a JSON object. It is converted back to a
            // string and mapped onto ElseTransBasicBean.
            JsonObject differentUserMoveIn = outJson.get("differentUserMovein").getAsJsonObject();
            Gson gson = new Gson();
            basicBean = gson.fromJson(differentUserMoveIn.toString(), ElseTransBasicBean.class);
            JsonElement educationList = outJson.get("educationList");
            if (!educationList.isJsonNull()) {
                JsonArray educationListArrays = educationList.getAsJsonArray();
                List<EducationBeanSub> array = new ArrayList<>();
                // Each array element is mapped on its own, so the list keeps the source order and
                // length. For example, a three-element educationList gives three EducationBeanSub
                // entries.
                for (JsonElement arr : educationListArrays) {
                    array.add(gson.fromJson(arr, EducationBeanSub.class));
                }
                educationBeans = array;
            }
            JsonElement workList = outJson.get("workList");
            if (!workList.isJsonNull()) {
                JsonArray workListArrays = workList.getAsJsonArray();
                List<WorkBeanSub> array = new ArrayList<>();
                for (JsonElement arr : workListArrays) {
                    array.add(gson.fromJson(arr, WorkBeanSub.class));
                }
                workBeans = array;
            }


            if (!outJson.get("familyList").isJsonNull()) {
                JsonArray familyList = outJson.get("familyList").getAsJsonArray();
                List<FamilyBeanSub> array = new ArrayList<>();
                for (JsonElement arr : familyList) {
                    array.add(gson.fromJson(arr, FamilyBeanSub.class));
                }
                familyBeans = array;
            }


            if (!outJson.get("spouse").isJsonNull()) {
                JsonObject spouse = outJson.get("spouse").getAsJsonObject();
                spouseBean = gson.fromJson(spouse.toString(), SpouseBean.class);
            }


            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public String toString() {
        return "ElseTransBeanAll{" +
                ", workBeen=" + workBeans +
                ", familyBeen=" + familyBeans +
                ", spouseBean=" + spouseBean +
                ", educationBeen=" + educationBeans +
                '}';
    }

    /**
     * Section order is basic info, education, work, spouse, family and then remarks. A group with
     * a null or empty list adds neither a heading nor rows.
     */
    public List<AbsListItem> buildEditItems(Context context) {
        List<AbsListItem> items = new ArrayList<>();
        try {
            if (basicBean != null) {
                items.addAll(basicBean.getAbsEditItem(context));
            }

            if (educationBeans != null && educationBeans.size() > 0) {
                // Headings share one style: a 3-unit margin on every side, 13f text size and the
                // body content color.
                StyledTextItem styledTextItem = new StyledTextItem(context, "学习经历", context.getResources().getColor(R.color.body_content_color));
                styledTextItem.setMargins(3, 3, 3, 3);
                styledTextItem.setTextSize(13.0F);
                items.add(styledTextItem);
                for (int element_pos = 0; element_pos < educationBeans.size(); element_pos++) {
                    EducationBeanSub educationBean = educationBeans.get(element_pos);
                    items.addAll(educationBean.getAbsEditItem(context));
                    // Dividers go only between entries, never after the last one. For example,
                    // three education entries give entry, divider, entry, divider, entry.
                    if (element_pos != educationBeans.size() - 1) {
                        items.add(new DividerItem(context, 10));
                    }
                }
            }
            if (workBeans != null && workBeans.size() > 0) {
                StyledTextItem styledTextItem = new StyledTextItem(context, "工作经历", context.getResources().getColor(R.color.body_content_color));
                styledTextItem.setMargins(3, 3, 3, 3);
                styledTextItem.setTextSize(13.0F);
                items.add(styledTextItem);

                for (int element_pos = 0; element_pos < workBeans.size(); element_pos++) {
                    WorkBeanSub element = workBeans.get(element_pos);
                    items.addAll(element.getAbsEditItem(context));
                    if (element_pos != workBeans.size() - 1) {
                        items.add(new DividerItem(context, 10));
                    }
                }
            }

            // Spouse rows are added with no heading of their own.
            if (spouseBean != null) {
                items.addAll(spouseBean.getAbsEditItem(context));
            }

            if (familyBeans != null && familyBeans.size() > 0) {
                StyledTextItem styledTextItem = new StyledTextItem(context, "随迁家属信息", context.getResources().getColor(R.color.body_content_color));
                styledTextItem.setMargins(3, 3, 3, 3);
                styledTextItem.setTextSize(13.0F);
                items.add(styledTextItem);

                for (int element_pos = 0; element_pos < familyBeans.size(); element_pos++) {
                    FamilyBeanSub element = familyBeans.get(element_pos);
                    items.addAll(element.getAbsEditItem(context));
                    if (element_pos != familyBeans.size() - 1) {
                        items.add(new DividerItem(context, 10));
                    }
                }
            }

            // basicBean is dereferenced here without the null check used above. The remarks
            // section appears only when the text is non-empty.
            if (!TextUtils.isEmpty(basicBean.remarks)) {
                StyledTextItem styledTextItem = new StyledTextItem(context, "备注信息", context.getResources().getColor(R.color.body_content_color));
                styledTextItem.setMargins(3, 3, 3, 3);
                styledTextItem.setTextSize(13.0F);
                items.add(styledTextItem);
                SimpleShowItem simpleShowItem = new SimpleShowItem(context, "备注", false, "");
                    simpleShowItem.setValue(basicBean.remarks);
                    simpleShowItem.setValueColor(context.getResources().getColor(R.color.edit_val_color));
                items.add(simpleShowItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return items;
        }
        return items;
    }
}
