/*
 * List row that shows an approval workflow: a section header, one ApprovalRecordListItem row per
 * approval step, and a line naming the copied users. setApprovals must run before the view is
 * built or rebound. It splits the approvals by level into two lists and looks up the copied users'
 * display name in the local DepMember database. bindView then rebuilds the step rows from those
 * lists each time it runs.
 */
package com.nf.android.eoa.funmodule.listmodules.listitems;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.R;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.SubTitleItem;
import com.nf.android.eoa.greendao.GreenDaoUtil;
import com.nf.android.eoa.greendao.gen.DepMemberDao;
import com.nf.android.eoa.protocol.request.Approval;
import com.nf.android.eoa.ui.contactnew.DepMember;

import java.util.ArrayList;
import java.util.List;

public class ApprovalListItem extends AbsListItem {

    /**
     * Holds the approvals with a level above zero, in the order given; ccList holds those with
     * level zero.
     */
    private List<Approval> approvalList = new ArrayList<>();
    private List<Approval> ccList = new ArrayList<>();
    private boolean showDetail;
    private String ccNames;

    public ApprovalListItem(Context context, String key) {
        super(context, key);
    }

    @Override
    public View createView(int position, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(2131493048, null);
        ViewGroup container = (ViewGroup) view.findViewById(R.id.container);
        // The header is built once per inflated view and placed at index 0, so rebinding a reused
        // view does not add a second header.
        SubTitleItem subTitleItem = new SubTitleItem(context, "审批流程");
        int margins = com.donkingliang.imageselector.utils.DensityUtils.dp2px(12.0F);
        subTitleItem.setMargins(margins, margins, margins);
        View childView = subTitleItem.createView(0, null);
        subTitleItem.bindView(childView, 0, null);
        container.addView(childView, 0);

        bindView(view, position, parent);
        return view;
    }

    @Override
    public void bindView(View view, int position, ViewGroup parent) {
        super.bindView(view, position, parent);
        LinearLayout llContainer = (LinearLayout) view.findViewById(2131296366);
        // Clears the rows from any earlier bind, so binding the same view again does not duplicate
        // them.
        llContainer.removeAllViews();
        if (approvalList != null && approvalList.size() > 0) {
            llContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < approvalList.size(); i++) {
                ApprovalRecordListItem approvalRecordListItem = new ApprovalRecordListItem(context, approvalList.get(i), showDetail);
                // The first step hides its indicator and the last step hides its separator. With
                // three steps, step 0 shows only a separator, step 1 shows both, and step 2 shows
                // only an indicator.
                approvalRecordListItem.setShowIndicator(i != 0);
                approvalRecordListItem.setShowSeparator(i != approvalList.size() - 1);
                View childView = approvalRecordListItem.createView(i, null);
                llContainer.addView(childView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        TextView tvCc = view.findViewById(2131296456);
        tvCc.setText("抄送人: " + ccNames);
        // ccNames stays null when there are no copied users or the lookup finds nobody, and the
        // line is then hidden.
        tvCc.setVisibility(TextUtils.isEmpty(ccNames) ? View.GONE : View.VISIBLE);
    }

    /**
     * Each call appends to the existing lists without clearing them; an approval with a negative
     * level goes into neither list.
     */
    public void setApprovals(List<Approval> approvals) {
        if (approvals == null) {
            return;
        }
        for (Approval approval : approvals) {
            if (approval.level > 0) {
                approvalList.add(approval);
            } else if (approval.level == 0) {
                ccList.add(approval);
            }
        }
        if (ccList.size() > 0) {
            // Only the first copied user is looked up, by matching approvalUserId against the
            // DepMember user_id column.
            List<DepMember> depMembers = GreenDaoUtil.getSessionInstance().getDepMemberDao().queryBuilder().where(DepMemberDao.Properties.User_id.eq(ccList.get(0).approvalUserId)).build().list();
            if (depMembers != null && depMembers.size() != 0) {
                // With three copied users whose first is named A, ccNames becomes "A等3人"; with
                // only one, it is just A.
                if (ccList.size() > 1) {
                    ccNames = depMembers.get(0).user_name + "等" + ccList.size() + "人";
                } else if (ccList.size() == 1) {
                    ccNames = depMembers.get(0).user_name;
                }
            }
        }
    }

    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
