/*
 * A checkable row with a separate title above a hire-date line. The constructor stores the title
 * and turns the check mark on; createView inflates the layout and passes it to bindView, which
 * fills both views. The date comes from the key, and an empty key shows a placeholder saying HR
 * fills it in. The styling overrides use 0 as unset, as in the plain check row.
 */
package com.nf.android.common.listmodule.listitems;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;
import app.resources.ids.LayoutResources;
import app.resources.ids.ViewIds;

public class HireDateCheckItem extends AbsListItem {

    private boolean checked;
    private int checkMarkResId;
    private int paddingPx;
    private float textSize;
    private int height;
    private String title;
    /**
     * Starts true; when false, bindView clears the check mark drawable.
     */
    private boolean showCheckMark;

    public HireDateCheckItem(Context context, String title, String msName) {
        super(context, msName);
        this.title = title;
        showCheckMark = true;
    }


    @Override
    public View createView(int position, ViewGroup listView) {
        View inflate = LayoutInflater.from(context).inflate(LayoutResources.item_check_textview_other, null);
        bindView(inflate,position,listView);
        return inflate;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setShowCheckMark(boolean showCheckMark) {
        this.showCheckMark = showCheckMark;
    }

    @Override
    public void bindView(View view, int position, ViewGroup listView) {
        super.bindView(view, position, listView);

        TextView title_tv = view.findViewById(ViewIds.title);
        CheckedTextView text1 = view.findViewById(ViewIds.text1);

        title_tv.setText(title);
        // This runs before the checkMarkResId step, so a nonzero checkMarkResId sets a drawable
        // again even when showCheckMark is false.
        if(!showCheckMark){
            text1.setCheckMarkDrawable(null);
        }
        // TextUtils.isEmpty is true for both null and "", so either gives the placeholder;
        // otherwise the key is appended after the hire-date label.
        text1.setText(TextUtils.isEmpty(key) ? "入职日期：由HR填写" : "入职日期：" + key);
        text1.setChecked(checked);
        if(checkMarkResId != 0){
            text1.setCheckMarkDrawable(checkMarkResId);
        }

        if(paddingPx != 0){
            text1.setPadding(paddingPx,0,paddingPx,0);
        }

        if(textSize != 0){
            text1.setTextSize(textSize);
        }

        // The params come from text1's parent in the inflated layout; they are edited in place and
        // set back so the height applies.
        if(height != 0){
            ViewGroup.LayoutParams params = text1.getLayoutParams();
            params.height = height;
            text1.setLayoutParams(params);
        }
    }

}
