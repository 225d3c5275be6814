/*
 * A read-only variant of PickItem that uses its own layout and is disabled from construction. The
 * alignRight setting from PickItem controls which side the value text sits on.
 */
package com.nf.android.common.listmodule.listitems;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.resources.ids.LayoutResources;
import app.resources.ids.ViewIds;

public class SimpleShowItem extends PickItem {
    public SimpleShowItem(Context context, String key, boolean must, String inputHint) {
        super(context, key, must, inputHint);
        // Disabled right away, so the row shows a value but does not react as a picker.
        setEnabled(false);
    }

    @Override
    public View createView(int position, ViewGroup root) {
        View returnView = LayoutInflater.from(context).inflate(LayoutResources.item_edititem_simple_show, null);
        bindView(returnView, position, root);
        return returnView;
    }

    /**
     * Reports the enabled flag, which both constructors set to false.
     */
    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public SimpleShowItem(Context context, String key, boolean must, String inputHint, boolean alignRight) {
        super(context, key, must, inputHint, alignRight);
        setEnabled(false);
    }

    @Override
    public void bindView(View convertView, int position, ViewGroup root) {
        super.bindView(convertView, position, root);
        TextView rightInputText = (TextView) convertView.findViewById(ViewIds.item_right);
        // Right or left alignment follows the inherited alignRight flag.
        rightInputText.setGravity(alignRight? Gravity.RIGHT : Gravity.LEFT);
    }
}
