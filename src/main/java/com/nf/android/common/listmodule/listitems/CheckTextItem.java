/*
 * A checkable list row. createView inflates a layout holding a CheckedTextView and hands it to
 * bindView, which writes the key as the text and the stored checked flag into it. Styling fields
 * are applied in bindView only when they are nonzero. setChecked only updates the field, so the
 * row shows the change the next time bindView runs.
 */
package com.nf.android.common.listmodule.listitems;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import app.resources.ids.LayoutResources;
import app.resources.ids.ViewIds;

public class CheckTextItem extends AbsListItem {

    private boolean checked;
    private int checkMarkResId;
    private int paddingPx;
    private float textSize;
    private int height;

    public CheckTextItem(Context context, String msName) {
        super(context, msName);
    }




    @Override
    public View createView(int position, ViewGroup listView) {
        // Inflated with no parent, so layout params on the XML root are not applied here.
        View inflate = LayoutInflater.from(context).inflate(LayoutResources.item_check_textview, null);
        bindView(inflate,position,listView);
        return inflate;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public void bindView(View view, int position, ViewGroup listView) {
        super.bindView(view, position, listView);
        CheckedTextView text1 = view.findViewById(ViewIds.text1);
        text1.setText(key);
        text1.setChecked(checked);
        // Each optional override treats 0 as unset; for example, a checkMarkResId of 0 keeps the
        // check mark drawable declared by the layout.
        if(checkMarkResId != 0){
            text1.setCheckMarkDrawable(checkMarkResId);
        }

        if(paddingPx != 0){
            text1.setPadding(paddingPx,0,paddingPx,0);
        }

        if(textSize != 0){
            text1.setTextSize(textSize);
        }

        if(height != 0){
            // The params are changed in place and set back so the new height takes effect; text1
            // sits inside the inflated layout, so it carries params from its parent.
            ViewGroup.LayoutParams params = text1.getLayoutParams();
            params.height = height;
            text1.setLayoutParams(params);
        }
    }

    public void setCheckMarkResId(int checkmarkResId){
        this.checkMarkResId = checkmarkResId;
    }
}
