/*
 * Lists DepMember rows with a check mark for picking people. The check state is each member's
 * isChecked field, and getCheckedMap collects it. In chat mode the first existingMemberCount rows
 * are disabled, so the list will not let them be tapped. No tap handling is set here; isChecked
 * changes only through checkAll or outside this adapter.
 */
package com.nf.android.eoa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.nf.android.eoa.R;
import com.nf.android.eoa.db.entities.DepMember;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Members to pick from, each with a check mark; in chat mode the first members (already in the
 * group) stay checked.
 */
public class DepMemberAdapter extends BaseAdapter {

    private final Context context;
    private final List<DepMember> members;
    /**
     * One map is reused across calls: each getCheckedMap clears and refills it, so a map kept from
     * an earlier call changes too.
     */
    private final LinkedHashMap<String, String> checkedMap = new LinkedHashMap<String, String>();
    private boolean chatMode;
    /**
     * Rows below this index are disabled in chat mode. It is 0 by default, which enables every
     * row.
     */
    private int existingMemberCount;

    public DepMemberAdapter(Context context, List<DepMember> members) {
        this.context = context;
        this.members = members;
    }

    public void setChatMode(boolean chatMode) {
        this.chatMode = chatMode;
    }

    public void setExistingMemberCount(int existingMemberCount) {
        this.existingMemberCount = existingMemberCount;
    }

    /**
     * Sets every member, including the rows that are disabled in chat mode.
     */
    public void checkAll(boolean checked) {
        for (DepMember member : members) {
            member.isChecked = checked;
        }
        notifyDataSetChanged();
    }

    /** The checked members, user id to name, in list order. */
    public LinkedHashMap<String, String> getCheckedMap() {
        checkedMap.clear();
        for (DepMember member : members) {
            if (member.isChecked) {
                checkedMap.put(member.user_id, member.user_name);
            }
        }
        return checkedMap;
    }

    @Override
    public boolean isEnabled(int position) {
        // In chat mode with 3 existing members, positions 0 to 2 are disabled and 3 onward are
        // enabled; outside chat mode all rows are enabled.
        return !chatMode || position >= existingMemberCount;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public DepMember getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choice_member, parent, false);
        }
        DepMember member = members.get(position);
        CheckedTextView view = (CheckedTextView) convertView;
        // Name and mobile are joined with two spaces on one line.
        view.setText(member.user_name + "  " + member.user_mobile);
        view.setChecked(member.isChecked);
        // Sets the view's enabled state to match isEnabled, so disabled rows are drawn as
        // disabled.
        view.setEnabled(isEnabled(position));
        return convertView;
    }
}
