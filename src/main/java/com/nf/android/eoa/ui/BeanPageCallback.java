/*
 * Generic list callback that writes each received page into a list shared with an adapter, then
 * redraws the adapter. The caller owns the beans list, and the adapter must read from that same
 * list.
 */
package com.nf.android.eoa.ui;

import android.widget.BaseAdapter;

import com.nf.android.eoa.utils.HttpRequester;

import java.util.List;

/**
 * A page of records for a list whose adapter shows the beans themselves: the first page replaces
 * what is shown, later pages add to it.
 */
public class BeanPageCallback<T> extends HttpRequester.ListCallBack<T> {

    private final List<T> beans;
    private final BaseAdapter adapter;
    private final boolean firstPage;

    public BeanPageCallback(Class<T> type, List<T> beans, BaseAdapter adapter, boolean firstPage) {
        super(type);
        this.beans = beans;
        this.adapter = adapter;
        this.firstPage = firstPage;
    }

    @Override
    protected void onList(List<T> list) {
        // Only the first page clears the list, so a refresh replaces the rows; an empty first page
        // leaves an empty list.
        if (firstPage) {
            beans.clear();
        }
        beans.addAll(list);
        adapter.notifyDataSetChanged();
    }
}
