/*
 * Abstract list callback that keeps two caller-owned lists in step: the records, and the row items
 * the adapter shows. Subclasses supply the row text, or override row for a custom item. The
 * adapter is told to redraw after each page.
 */
package com.nf.android.eoa.ui;

import android.content.Context;
import android.graphics.Color;
import android.widget.BaseAdapter;

import com.nf.android.eoa.ui.item.ListItem;
import com.nf.android.eoa.ui.item.TextListItem;
import com.nf.android.eoa.utils.HttpRequester;

import java.util.List;

/**
 * A page of records shown as text rows: the beans and their rows stay index-aligned; the first
 * page replaces what is shown, later pages add to it.
 */
public abstract class BeanRowsCallback<T> extends HttpRequester.ListCallBack<T> {

    private final Context context;
    private final List<T> beans;
    private final List<ListItem> rows;
    private final BaseAdapter adapter;
    private final boolean firstPage;

    protected BeanRowsCallback(Class<T> type, Context context, List<T> beans, List<ListItem> rows,
            BaseAdapter adapter, boolean firstPage) {
        super(type);
        this.context = context;
        this.beans = beans;
        this.rows = rows;
        this.adapter = adapter;
        this.firstPage = firstPage;
    }

    @Override
    protected void onList(List<T> list) {
        // Both lists are cleared together, so position i in rows always matches position i in
        // beans.
        if (firstPage) {
            beans.clear();
            rows.clear();
        }
        for (T bean : list) {
            // Each bean and its row are added in the same loop pass, which keeps both lists the
            // same length.
            beans.add(bean);
            rows.add(row(context, bean));
        }
        adapter.notifyDataSetChanged();
    }

    /** The row that shows a record: its text by default. */
    protected ListItem row(Context context, T bean) {
        // The default row is the rowText string in black; a subclass that overrides row need not
        // use rowText.
        return new TextListItem(context, rowText(bean), Color.BLACK);
    }

    protected abstract String rowText(T bean);
}
