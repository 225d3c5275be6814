/*
 * Lists sharers, with each row showing the count field and the user name from a
 * CustomerSharerBean. Views are recycled through a holder stored as the view tag.
 */
package com.nf.android.eoa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.response.CustomerSharerBean;

import java.util.ArrayList;

public class SharerAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<CustomerSharerBean> sharers;

    public SharerAdapter(Context context, ArrayList<CustomerSharerBean> sharers) {
        this.context = context;
        this.sharers = sharers;
    }

    @Override
    public int getCount() {
        return sharers.size();
    }

    @Override
    public Object getItem(int position) {
        return sharers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SharerViewHolder holder;
        // The holder is created once per inflated view; later binds reuse its two TextViews from
        // the tag.
        if (convertView == null) {
            holder = new SharerViewHolder();
            convertView = View.inflate(context, R.layout.item_account, null);
            holder.countView = convertView.findViewById(R.id.account);
            holder.nameView = convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (SharerViewHolder) convertView.getTag();
        }
        // Both fields are read from the bean at this position on every bind, so a recycled row
        // never shows the previous row's values.
        holder.countView.setText(sharers.get(position).getCusCout());
        holder.nameView.setText(sharers.get(position).getUserName());
        return convertView;
    }

    class SharerViewHolder {
        TextView countView;
        TextView nameView;
    }
}
