/*
 * Backs an expandable list of departments (groups) and their members (children) for picking
 * people. The check state lives in each DepMember's isChecked field, not in the adapter, so it
 * survives view recycling and getCheckedMap reads it back. A tap on a member row flips its state.
 * In single-select mode, checking a member first clears every member in every department through
 * checkAll, while multi-select leaves the others alone. Every change calls notifyDataSetChanged so
 * that visible rows bind again from the models.
 */
package com.nf.android.eoa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.nf.android.eoa.R;
import com.nf.android.eoa.db.entities.DepMember;
import com.nf.android.eoa.protocol.response.DepContact;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Departments with their members to pick from; a tapped member is checked (one at a time unless
 * multi-select).
 */
public class DepContactAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<DepContact> departments;
    /**
     * False until setMultiSelect(true), so the adapter starts in single-select mode.
     */
    private boolean multiSelect;

    public DepContactAdapter(Context context, List<DepContact> departments) {
        this.context = context;
        this.departments = departments;
    }

    /**
     * Takes effect on the next tap; members already checked stay checked when switching to
     * single-select.
     */
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public void checkAll(boolean checked) {
        // Each element of getUsers is cast to DepMember, so any other element type throws
        // ClassCastException.
        for (DepContact department : departments) {
            for (Object member : department.getUsers()) {
                ((DepMember) member).isChecked = checked;
            }
        }
        notifyDataSetChanged();
    }

    /** The checked members, user id to name. */
    public LinkedHashMap<String, String> getCheckedMap() {
        // Entries follow department order, then member order. A member listed in two departments
        // appears once, keyed by user_id; it keeps its first position but takes the name from its
        // last entry.
        LinkedHashMap<String, String> checked = new LinkedHashMap<String, String>();
        for (DepContact department : departments) {
            for (Object item : department.getUsers()) {
                DepMember member = (DepMember) item;
                if (member.isChecked) {
                    checked.put(member.user_id, member.user_name);
                }
            }
        }
        return checked;
    }

    @Override
    public int getGroupCount() {
        return departments.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return departments.get(groupPosition).getUsers().size();
    }

    @Override
    public DepContact getGroup(int groupPosition) {
        return departments.get(groupPosition);
    }

    @Override
    public DepMember getChild(int groupPosition, int childPosition) {
        return (DepMember) departments.get(groupPosition).getUsers().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they do not follow items across changes to the lists.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            // A platform layout whose root is a TextView, which the cast relies on.
            view = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        view.setText(departments.get(groupPosition).dept_name);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choice_member, parent, false);
        }
        final DepMember member = getChild(groupPosition, childPosition);
        // The root of item_choice_member is cast directly, so it must be a CheckedTextView.
        final CheckedTextView view = (CheckedTextView) convertView;
        view.setText(member.user_name);
        view.setChecked(member.isChecked);
        // The listener is set on the row itself and replaced on each bind, so it always works on
        // the member now shown; the row handles the tap itself.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = !member.isChecked;
                // In single-select mode, checking clears everyone first, while unchecking clears
                // only this member. With A checked, tapping B leaves only B checked; tapping B
                // again leaves none checked.
                if (checked && !multiSelect) {
                    checkAll(false);
                }
                member.isChecked = checked;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
