/*
 * Adds swipe actions to the customer rows. Each item_customer_action row sets a front part as wide
 * as the list beside an actions part of rightWidth pixels, then binds the customer through
 * CustomerInfoAdapter.bindCustomer. Share and delete taps both go to the one listener set by
 * setOnItemActionListener, together with the clicked view and the row position, so the receiver
 * tells the buttons apart by the view.
 */
package com.nf.android.eoa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nf.android.eoa.R;
import com.nf.android.eoa.ui.customer.CustomerInfo;

import java.util.List;

/**
 * Customer rows of a swipe list: the customer in front and, swiped in from the right, a share and a
 * delete button (rightWidth pixels wide together). A button tap is reported with the row position.
 */
public class CustomerInfoActionAdapter extends CustomerInfoAdapter {

    /**
     * Receives the tapped button view and the row's adapter position.
     */
    public interface OnItemActionListener {
        void onItemAction(View v, int position);
    }

    private int rightWidth;

    private OnItemActionListener listener;

    public CustomerInfoActionAdapter(Context context, List<CustomerInfo> infos, int rightWidth) {
        super(context, infos);
        this.rightWidth = rightWidth;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_customer_action, null);
        }
        View front = convertView.findViewById(R.id.item_left);
        // The front takes the list's measured width, so the actions part lies past the right edge.
        // Before the list is laid out its width is 0, and MATCH_PARENT is used instead.
        front.setLayoutParams(new LinearLayout.LayoutParams(
                parent.getWidth() > 0 ? parent.getWidth() : LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        View actions = convertView.findViewById(R.id.item_right);
        actions.setLayoutParams(new LinearLayout.LayoutParams(rightWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        CustomerInfoAdapter.bindCustomer(convertView, getItem(position));

        // A new listener is made on each bind, so a recycled row reports its current position and
        // not the one it was first built for. With no listener set, taps are ignored.
        View.OnClickListener actionListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemAction(v, position);
                }
            }
        };
        convertView.findViewById(R.id.share_button).setOnClickListener(actionListener);
        convertView.findViewById(R.id.delete_button).setOnClickListener(actionListener);
        return convertView;
    }
}
