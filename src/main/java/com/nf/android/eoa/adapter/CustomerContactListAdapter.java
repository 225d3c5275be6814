/*
 * Binds CustomerContact name and phone into item_customer_contact rows. On every
 * notifyDataSetChanged it also resizes the given ListView to the full height of its rows. The
 * override first lets the list refresh. It then builds every row again through getView, measures
 * it, and writes the total into the list view's layout params, so callers change the shared list
 * and then call notifyDataSetChanged.
 */
package com.nf.android.eoa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nf.android.eoa.R;
import com.nf.android.eoa.ui.customer.CustomerContact;

import java.util.List;

/**
 * Contact rows of the customer form (name and phone). The form scrolls as a whole, so after each
 * change the list view is made as tall as all its rows.
 */
public class CustomerContactListAdapter extends BaseAdapter {

    private List<CustomerContact> contacts;

    private Context context;

    private ListView listView;

    public CustomerContactListAdapter(List<CustomerContact> contacts, Context context, ListView listView) {
        this.contacts = contacts;
        this.context = context;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public CustomerContact getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_customer_contact, null);
        }
        CustomerContact contact = getItem(position);
        ((TextView) convertView.findViewById(R.id.contact_name)).setText(contact.getName());
        ((TextView) convertView.findViewById(R.id.contact_phone)).setText(contact.getPhone());
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        int height = 0;
        for (int i = 0; i < getCount(); i++) {
            // A null convertView forces a new row for each position, so measuring never touches
            // the rows the list is showing.
            View row = getView(i, null, listView);
            // UNSPECIFIED in both directions lets each row report its own preferred height,
            // whatever the list's current size.
            row.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += row.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // When the list view has no layout params, nothing is resized.
        if (params != null) {
            // Dividers sit between rows, so n rows need n-1 dividers. Three rows of 60 px with a 2
            // px divider give 180 + 4 = 184. max keeps an empty list at 0 instead of minus one
            // divider.
            params.height = height + listView.getDividerHeight() * Math.max(0, getCount() - 1);
            listView.setLayoutParams(params);
        }
    }
}
