/*
 * Binds CustomerInfo records into item_customer_info rows. The static bindCustomer fills the four
 * text fields and is shared with the swipe-action subclass, whose own layout holds the same ids.
 */
package com.nf.android.eoa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nf.android.eoa.R;
import com.nf.android.eoa.ui.customer.CustomerInfo;

import java.util.List;

/**
 * Customer rows: name, type, phone and address. The list is held by reference; setInfos switches
 * to another list (e.g. search results) and back.
 */
public class CustomerInfoAdapter extends BaseAdapter {

    protected Context context;

    /**
     * May be null after setInfos(null); getCount then reports 0, so no row is requested.
     */
    private List<CustomerInfo> infos;

    public CustomerInfoAdapter(Context context, List<CustomerInfo> infos) {
        this.context = context;
        this.infos = infos;
    }

    /**
     * Replaces the shown list without copying it and refreshes at once.
     */
    public void setInfos(List<CustomerInfo> infos) {
        this.infos = infos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return infos == null ? 0 : infos.size();
    }

    @Override
    public CustomerInfo getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_customer_info, null);
        }
        bindCustomer(convertView, getItem(position));
        return convertView;
    }

    /**
     * Package-private and static so that adapters with other layouts can reuse it. The view must
     * contain TextViews with the ids customer_name, customer_type, customer_tel and
     * customer_address.
     */
    static void bindCustomer(View view, CustomerInfo info) {
        ((TextView) view.findViewById(R.id.customer_name)).setText(info.name);
        ((TextView) view.findViewById(R.id.customer_type)).setText(info.type);
        ((TextView) view.findViewById(R.id.customer_tel)).setText(info.tel);
        ((TextView) view.findViewById(R.id.customer_address)).setText(info.address);
    }
}
