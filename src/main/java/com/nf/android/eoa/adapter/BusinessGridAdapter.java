/*
 * Supplies a grid with one cell per BusinessItem. item_business_grid is inflated only when no
 * recycled view is given, and the title and icon are bound on every call. The item list is held by
 * reference, so edits to it show after notifyDataSetChanged.
 */
package com.nf.android.eoa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nf.android.eoa.R;
import com.nf.android.eoa.ui.common.model.BusinessItem;

import java.util.List;

/**
 * The business entries as grid cells: icon above title.
 */
public class BusinessGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<BusinessItem> items;

    public BusinessGridAdapter(Context context, List<BusinessItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BusinessItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The parent is passed with attachToRoot false, so the cell's root layout params are
            // resolved for the grid without adding the cell; the grid adds it itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_business_grid, parent, false);
        }
        BusinessItem item = items.get(position);
        TextView title = (TextView) convertView.findViewById(R.id.business_grid_title);
        title.setText(item.title);
        // The icon resource goes in the top slot (the order is left, top, right, bottom), so it is
        // drawn above the text at its own size.
        title.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0);
        return convertView;
    }
}
