/*
 * List callback for event pages. The events list and adapter are shared with the screen, and page
 * numbers start at 1: page 1 clears the list before the new events are added.
 */
package com.nf.android.eoa.ui;

import android.widget.BaseAdapter;

import com.nf.android.eoa.protocol.response.CommonEventBean;
import com.nf.android.eoa.utils.HttpRequester;

import java.util.List;

/**
 * A page of events for an event list: the first page replaces what is shown, later pages add to it.
 */
public class EventPageCallback extends HttpRequester.ListCallBack<CommonEventBean> {

    private final List<CommonEventBean> events;
    private final BaseAdapter adapter;
    private final int page;

    public EventPageCallback(List<CommonEventBean> events, BaseAdapter adapter, int page) {
        super(CommonEventBean.class);
        this.events = events;
        this.adapter = adapter;
        this.page = page;
    }

    /**
     * Reads the fragment's list and adapter at construction, so both must be set before the
     * callback is built.
     */
    public EventPageCallback(EventBaseFragment fragment, int page) {
        this(fragment.events, fragment.adapter, page);
    }

    @Override
    protected void onList(List<CommonEventBean> list) {
        // Any page number other than 1, including 0, appends.
        if (page == 1) {
            events.clear();
        }
        events.addAll(list);
        adapter.notifyDataSetChanged();
    }
}
