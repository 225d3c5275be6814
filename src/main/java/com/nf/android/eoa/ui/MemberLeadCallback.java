/*
 * Callback for the user's leaders: every member in the activity's list whose user_id equals a
 * leader's user_id is marked checked, and then the list is redrawn.
 */
package com.nf.android.eoa.ui;

import com.nf.android.eoa.db.entities.DepMember;
import com.nf.android.eoa.utils.HttpRequester;

import java.util.List;

/** The user's leaders: they are checked in the member list. */
class MemberLeadCallback extends HttpRequester.ListCallBack<DepMember> {

    private final ChoiceMemberListActivity activity;

    MemberLeadCallback(ChoiceMemberListActivity activity) {
        super(DepMember.class);
        this.activity = activity;
    }

    @Override
    protected void onList(List<DepMember> leads) {
        for (DepMember lead : leads) {
            for (DepMember member : activity.collegeInfos) {
                // Members without a user_id never match. Checks are only set, never cleared, so
                // earlier picks stay. Every leader is compared with every member.
                if (member.user_id != null && member.user_id.equals(lead.user_id)) {
                    member.isChecked = true;
                }
            }
        }
        activity.adapter.notifyDataSetChanged();
    }
}
