/*
 * Turns a JSON reply into a basic record and an optional spouse record, then into list rows for
 * display. The parse method fills the two public bean fields with Gson, and the item-building
 * method reads those fields. So parsing must run first: until it succeeds, the fields are null and
 * only the empty list comes back.
 */
package com.nf.android.eoa.ui.business.graduate;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.SimpleShowItem;
import com.nf.android.common.listmodule.listitems.StyledTextItem;
import com.nf.android.eoa.R;

import java.util.ArrayList;
import java.util.List;

public class GraduateInfoParser {

    /**
     * Raw JSON from the constructor, read only by parse.
     */
    private String json;

    /**
     * Mapped from the "studentsUserMovein" member. It stays null when that member is JSON null.
     */
    public GraduateBasicBean basicInfo;
    public GraduateSpouseBean spouseInfo;

    public GraduateInfoParser(String json) {

        this.json = json;

    }

    /**
     * Returns true only when every step runs without an exception. A missing key makes get return
     * null, so the isJsonNull call throws and the result is false, but a bean set before the throw
     * stays set.
     */
    public boolean parse() {

        boolean success = false;

        try {

            JsonParser parser = new JsonParser();
            JsonObject rootObj = parser.parse(json).getAsJsonObject();

            Gson gson = new Gson();

            JsonElement basicElement = rootObj.get("studentsUserMovein");
            if (!basicElement.isJsonNull()) {

                // The object is turned back into a string so Gson can map it onto the bean class.
                basicInfo = gson.fromJson(basicElement.getAsJsonObject().toString(), GraduateBasicBean.class);

            }

            JsonElement spouseElement = rootObj.get("spouse");
            if (!spouseElement.isJsonNull()) {

                spouseInfo = gson.fromJson(spouseElement.getAsJsonObject().toString(), GraduateSpouseBean.class);

            }

            success = true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return success;
    }

    /**
     * Adds basic rows, then spouse rows, then a heading and a remark row when remarks is
     * non-empty. Any exception is caught and the rows added up to that point are returned.
     */
    public List<AbsListItem> buildItems(Context context) {

        List<AbsListItem> items = new ArrayList<>();

        try {

            if (null != basicInfo) {

                items.addAll(basicInfo.getAbsEditItem(context));

            }

            if (null != spouseInfo) {

                items.addAll(spouseInfo.getAbsEditItem(context));

            }

            if (!TextUtils.isEmpty(basicInfo.remarks)) {

                StyledTextItem textItem = new StyledTextItem(context, "备注信息", context.getResources().getColor(
                        R.color.text_black_color_666));
                textItem.setGravity(Gravity.LEFT);
                textItem.setTextSize(13.0F);
                items.add(textItem);

                SimpleShowItem remarks = new SimpleShowItem(context, "备注", false, "");
                remarks.setValue(basicInfo.remarks);
                remarks.setValueColor(
                        context.getResources().getColor(R.color.text_black_color_333));

                items.add(remarks);

            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        return items;

    }

}
