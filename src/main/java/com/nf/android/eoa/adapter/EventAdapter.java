/*
 * Binds CommonEventBean records into item_event rows that show user, date, content and location.
 * The event list is held by reference and read by position, so events added to it show after
 * notifyDataSetChanged. The protected type field is available to subclasses; the rows drawn here
 * are the same for every type.
 */
package com.nf.android.eoa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.response.CommonEventBean;

import java.util.List;

/**
 * Rows of events (reports, shares, punches, follow-ups): who, when, where and what.
 */
public class EventAdapter extends BaseAdapter {

    private final List<CommonEventBean> events;
    private final Context context;
    /** the kind of event shown */
    protected final int type;
    private ListView listView;

    public EventAdapter(List<CommonEventBean> events, Context context, int type) {
        this.events = events;
        this.context = context;
        this.type = type;
    }

    public EventAdapter(List<CommonEventBean> events, Context context, int type, int pageSize) {
        this(events, context, type);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return events.size();
    }

    @Override
    public CommonEventBean getItem(int position) {
        return events.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent without attaching, so the layout params of item_event's
            // root apply.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_event, parent, false);
        }
        // Every bind sets all four text fields again, so a recycled row never keeps another
        // event's text.
        CommonEventBean event = events.get(position);
        ((TextView) convertView.findViewById(R.id.event_user)).setText(event.user_name);
        ((TextView) convertView.findViewById(R.id.event_date)).setText(event.date);
        ((TextView) convertView.findViewById(R.id.event_content)).setText(event.content);
        ((TextView) convertView.findViewById(R.id.event_location)).setText(event.loc_str);
        return convertView;
    }
}
