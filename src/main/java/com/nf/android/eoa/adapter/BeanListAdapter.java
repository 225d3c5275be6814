/*
 * Base for list adapters that show each record of a caller-owned list as one padded TextView row.
 * Subclasses supply only rowText. getCount, getItem and getView all read the same held list by
 * position, so changes to that list appear only after notifyDataSetChanged.
 */
package com.nf.android.eoa.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Records shown one text row each.
 */
public abstract class BeanListAdapter<T> extends BaseAdapter {

    private final Context context;
    private final List<T> beans;

    protected BeanListAdapter(Context context, List<T> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public T getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, because every row this adapter makes is a plain
        // TextView; only new rows get the padding.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(context);
            // 12 dp converted to pixels for the current screen, for example 36 px at density 3.0.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            view.setPadding(padding, padding, padding, padding);
        }
        view.setText(rowText(beans.get(position)));
        return view;
    }

    protected abstract String rowText(T bean);
}
