/*
 * Shows one Wi-Fi entry from attendance settings, with its name, MAC address, an optional label
 * and a checkbox. The checked flag lives on the item, not on the view. bindView copies it into the
 * checkbox, and the checkbox listener writes the user's changes back. isChecked therefore reports
 * the last toggle even after the row is rebound.
 */
package com.nf.android.eoa.funmodule.listmodules.listitems;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.eoa.protocol.request.AttendanceBaseInfo;

public class WifiInfoItem extends AbsListItem {

    private AttendanceBaseInfo.WifiInfo wifiInfo;
    private boolean showLabel;
    private boolean checked;

    public WifiInfoItem(Context context, AttendanceBaseInfo.WifiInfo wifiInfo) {
        super(context);
        this.wifiInfo = wifiInfo;
    }

    /**
     * Takes effect at the next bind; a checkbox that is already bound is not touched.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Read at the next bind to show or hide labelText.
     */
    public void setLabelVisible(boolean visible) {
        this.showLabel = visible;
    }

    /**
     * Two items are equal when their WifiInfo objects are equal. Lookups such as List.contains or
     * indexOf therefore treat separate items for the same network as one.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof WifiInfoItem) {
            boolean result = wifiInfo.equals(((WifiInfoItem) obj).wifiInfo);
            return result;
        }
        return false;
    }

    public AttendanceBaseInfo.WifiInfo getWifiInfo() {
        return wifiInfo;
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public View createView(int position, ViewGroup parent) {
        View view = View.inflate(context, 2131493111, null);
        bindView(view, position, parent);
        return view;
    }

    @Override
    public void bindView(View view, int position, ViewGroup parent) {
        super.bindView(view, position, parent);
        TextView wifiName = (TextView) view.findViewById(2131296890);
        TextView macAddress = (TextView) view.findViewById(2131297277);
        TextView labelText = (TextView) view.findViewById(2131297355);

        labelText.setVisibility(showLabel ? View.VISIBLE : View.GONE);
        wifiName.setText(wifiInfo.wifiName);
        macAddress.setText(wifiInfo.macAddress);

        CheckBox checkbox = (CheckBox) view.findViewById(2131296420);
        // The saved state is applied before this item's listener is attached, so restoring it does
        // not go through this item's listener.
        checkbox.setChecked(checked);
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton checkbox, boolean isChecked) {
                WifiInfoItem.this.checked = isChecked;
            }
        });
    }
}
