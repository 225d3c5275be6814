/*
 * Keeps an ordered list of selected department members for an editable form row and draws each one
 * as a removable chip inside a flexbox. Each bind rebuilds all chips from the list. Tapping a
 * chip's close button removes that member and rebinds the row, so the chips and their badge flags
 * always match the remaining list. Callers add members through addMember or by changing the list
 * returned by getMembers.
 */
package com.nf.android.eoa.funmodule.listmodules.listitems;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.nf.android.common.listmodule.listitems.AbsEditItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.ui.contactnew.DepMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择部门成员到此集合中
 *
 * 
 */

public class DepMemberListItem extends AbsEditItem {

    /**
     * Returned directly by getMembers, so callers that add or remove entries change what the next
     * bindView draws.
     */
    private List<DepMember> members = new ArrayList<>();
    private boolean showDivider = false;

    public List<DepMember> getMembers() {
        return members;
    }

    public DepMemberListItem(Context context, String key,
                             boolean must, boolean showDivider) {
        super(context, key, must, "");
        this.showDivider = showDivider;
    }

    @Override
    public View createView(int position, ViewGroup parent) {
        View memberContent = View.inflate(context, R.layout.item_dep_member, null);
        bindView(memberContent, position, null);
        return memberContent;
    }

    @Override
    public void bindView(View view, int position, ViewGroup parent) {
        super.bindView(view, position, parent);

        TextView memberTitle = (TextView) view.findViewById(R.id.memberTypeTxt);
        // Required rows show the base class's marked-up label; optional rows show the plain key.
        memberTitle.setText(must ? labelSpannable : key);
        memberTitle.setTextColor(context.getResources().getColor(
                android.R.color.black));
        FlexboxLayout flexboxLayout = (FlexboxLayout) view
                .findViewById(R.id.memberLayout);
        if (members == null || members.size() == 0) {
            flexboxLayout.setVisibility(View.GONE);
        } else {
            flexboxLayout.setVisibility(View.VISIBLE);
            // Cleared before re-adding so repeated binds, including the rebind after a removal, do
            // not stack duplicate chips.
            flexboxLayout.removeAllViews();
            for (int i = 0; i < members.size(); i++) {
                final DepMemberItem item = new DepMemberItem(context,
                        members.get(i));
                final View itemView = item.createView(i, null);
                item.setClickListenerForIds(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removal uses DepMember.equals. The full rebind that follows rebuilds
                        // every chip, so indices and badge flags are worked out again for the
                        // shorter list.
                        members.remove(item.getMember());
                        flexboxLayout.removeView(itemView);
                        if (members.size() == 0) {
                            flexboxLayout.setVisibility(View.GONE);
                        }
                        bindView(view, 0, null);
                    }
                }, new int[]{R.id.close_button});
                // The badge acts as a separator between chips, so it goes on every chip except the
                // last. With three members, chips 0 and 1 get one and chip 2 does not.
                item.setShowBadge(showDivider && i != members.size() - 1);
                item.bindView(itemView, i, null);
                flexboxLayout.addView(itemView);
            }
        }
    }

    /**
     * Duplicates are found through DepMember.equals and are skipped, yet the method still returns
     * true. The caller cannot tell an added member from one that was already present.
     */
    public boolean addMember(DepMember member) {
        if (!members.contains(member))
            return members.add(member);
        return true;
    }


}
