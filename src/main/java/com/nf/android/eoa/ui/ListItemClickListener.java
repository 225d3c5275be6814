/*
 * Item click listener for the member list: a tap flips the member's checked flag and redraws the
 * list.
 */
package com.nf.android.eoa.ui;

import android.view.View;
import android.widget.AdapterView;

import com.nf.android.eoa.db.entities.DepMember;

/** A tapped member is checked or unchecked. */
class ListItemClickListener implements AdapterView.OnItemClickListener {

    private final ChoiceMemberListActivity activity;

    ListItemClickListener(ChoiceMemberListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows the adapter reports as disabled cannot be toggled.
        if (!activity.adapter.isEnabled(position)) {
            return;
        }
        // The click position is passed straight to the adapter as its item index.
        DepMember member = activity.adapter.getItem(position);
        member.isChecked = !member.isChecked;
        activity.adapter.notifyDataSetChanged();
    }
}
