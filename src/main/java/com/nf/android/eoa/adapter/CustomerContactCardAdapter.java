/*
 * Shows CustomerContact records as cards from item_customer_contact_card, binding name, job, one
 * combined phone line and email on each getView. Views are recycled through convertView, so every
 * field is set again on each bind. The phone line joins getPhone and getTel, so either or both can
 * appear.
 */
package com.nf.android.eoa.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nf.android.eoa.R;
import com.nf.android.eoa.ui.customer.CustomerContact;

import java.util.List;

/**
 * Cards of a customer's contacts: name, job, phone numbers and email. The list is held by
 * reference.
 */
public class CustomerContactCardAdapter extends BaseAdapter {

    private Context context;

    private List<CustomerContact> contacts;

    public CustomerContactCardAdapter(Context context, List<CustomerContact> contacts) {
        this.context = context;
        this.contacts = contacts;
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
            // With a null root, the layout_* attributes of the card's XML root are not applied;
            // the list gives the card its own params.
            convertView = View.inflate(context, R.layout.item_customer_contact_card, null);
        }
        CustomerContact contact = getItem(position);
        ((TextView) convertView.findViewById(R.id.contact_name)).setText(contact.getName());
        ((TextView) convertView.findViewById(R.id.contact_job)).setText(contact.getJob());
        // Joins getPhone and getTel and skips empty ones. "123" and "456" give "123  456", only
        // "456" gives "456", and neither gives an empty line.
        StringBuilder phones = new StringBuilder();
        if (!TextUtils.isEmpty(contact.getPhone())) {
            phones.append(contact.getPhone());
        }
        if (!TextUtils.isEmpty(contact.getTel())) {
            // The two-space separator is added only when a first number is already there, so a
            // lone getTel value has no leading spaces.
            if (phones.length() > 0) {
                phones.append("  ");
            }
            phones.append(contact.getTel());
        }
        ((TextView) convertView.findViewById(R.id.contact_phone)).setText(phones.toString());
        ((TextView) convertView.findViewById(R.id.contact_mail)).setText(contact.getEmail());
        return convertView;
    }
}
