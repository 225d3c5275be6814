/*
 * Shows each CustomerContactBean through BeanListAdapter as a two-line text row, with name and job
 * above the phone number.
 */
package com.nf.android.eoa.adapter;

import android.content.Context;
import android.widget.ListView;

import com.nf.android.eoa.protocol.response.CustomerContactBean;

import java.util.List;

/**
 * A customer's contacts: name, position and phone.
 */
public class CustomerContactAdapter extends BeanListAdapter<CustomerContactBean> {

    public CustomerContactAdapter(List<CustomerContactBean> contacts, Context context, ListView listView, boolean editable) {
        super(context, contacts);
    }

    @Override
    protected String rowText(CustomerContactBean bean) {
        // Two spaces separate name and job; a null field is printed as the text "null" by string
        // concatenation.
        return bean.getName() + "  " + bean.getJob() + "\n" + bean.getPhone();
    }
}
