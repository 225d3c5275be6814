/*
 * Each row's view is made and bound by its own ListItem. The adapter only looks items up by
 * position and asks each item whether its row is enabled. It tags every view it creates with that
 * item under ViewIds.viewtype, so getView can later tell whether a recycled view belongs to the
 * same item.
 */
package com.nf.android.common.listmodule;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.resources.ids.ViewIds;
import common.list.module.core.item.ListItem;

import java.util.List;

/**
 * Adapter over list items: each row is the view its item creates. A recycled view is rebound only
 * into the item that made it, otherwise the item creates a new one, so a field's listeners stay its
 * own item's. The adapter keeps the caller's list, so changes to it show after notifyDataSetChanged.
 */
public class ListModuleAdapter<T extends ListItem> extends BaseAdapter {

    protected Context context;
    protected List<T> items;

    public ListModuleAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Shows the given list instead, and redraws when notify is true.
     */
    public void setItems(List<T> items, boolean notify) {
        this.items = items;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void setData(List<T> items, boolean notify) {
        setItems(items, notify);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list asks for no position and getItem never indexes
        // it.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions, so they change when items move or are inserted.
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False because rows can be disabled one by one through isEnabled, which the list checks
        // before a row is clicked or selected.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItem(position).isEnabled();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItem item = getItem(position);
        View view;
        // The tag is compared by identity, not by class. For example, row 0's view scrolled onto
        // row 12 fails the test even if both items are of the same class, and row 12 creates its
        // own view.
        if (convertView != null && convertView.getTag(ViewIds.viewtype) == item) {
            view = convertView;
            item.bindView(view, position, parent);
        } else {
            view = item.createView(position, parent);
            view.setTag(ViewIds.viewtype, item);
        }
        return view;
    }
}
