/*
 * Shows a checkable text row whose label is the item key. The checked state is kept in a field, so
 * it survives until the next bind. setChecked2 also pushes a new state straight to the
 * CheckedTextView once a view exists.
 */
package com.nf.android.common.listmodule.listitems;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import app.resources.ids.LayoutResources;
import app.resources.ids.ViewIds;

public class CheckboxItem extends AbsListItem {

    /**
     * Source of truth for the checked state; bindView copies it into the view each time.
     */
    private boolean checked;

    public CheckboxItem(Context context, String key) {
        super(context, key);
    }

    @Override
    public View createView(int position, ViewGroup root) {
        View returnView = LayoutInflater.from(context).inflate(LayoutResources.item_edititem_checkbox, null);
        bindView(returnView, position, root);
        return returnView;
    }

    /**
     * Before any view exists, only the field changes, and the next bind applies it. After that,
     * the inherited view's bu_toggle widget is updated at once as well.
     */
    public void setChecked2(boolean isChecked) {
        if(view == null) {
            this.checked = isChecked;
        } else {
            CheckedTextView checkboxView = (CheckedTextView) view.findViewById(ViewIds.bu_toggle);
            checkboxView.setChecked(isChecked);
            this.checked = isChecked;
        }
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public void bindView(View convertView, int position, ViewGroup root) {
        super.bindView(convertView, position, root);
        CheckedTextView checkedTextView = (CheckedTextView) convertView.findViewById(ViewIds.bu_toggle);
        // Pulls the stored state so a recycled view never shows another row's check mark.
        checkedTextView.setChecked(isChecked());
        checkedTextView.setText(key);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
