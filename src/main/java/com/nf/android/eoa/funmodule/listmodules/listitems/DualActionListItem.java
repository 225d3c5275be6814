/*
 * Shows two side-by-side action buttons in one list row, each described by an ActionInfo holding
 * an icon, a label, a background colour, a click listener and an unread count. createView inflates
 * the two-button layout and binds it at once, and bindView copies each ActionInfo onto its half.
 * Only the left half has a count badge. The badge is visible when the count is above zero and
 * hidden otherwise, so 0 or any negative count shows no badge.
 */
package com.nf.android.eoa.funmodule.listmodules.listitems;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.eoa.R;

public class DualActionListItem extends AbsListItem {
    /**
     * Both actions must be non-null by the time bindView runs, since their fields are read without
     * checks.
     */
    private ActionInfo leftAction,rightAction;
    public DualActionListItem(Context context, ActionInfo left, ActionInfo right) {
        super(context);
        leftAction=left;
        rightAction=right;
    }
    @Override
    public View createView(int index, ViewGroup parent) {
        View view = View.inflate(context, R.layout.divider_2item,null);
        bindView(view,index,parent);
        return view;
    }

    public ActionInfo getLeftAction() {
        return leftAction;
    }

    @Override
    public void bindView(View view, int index, ViewGroup parent) {
        super.bindView(view, index, parent);
        View left = view.findViewById(R.id.left_btn);
        View right = view.findViewById(R.id.btn_right);
        TextView leftText = view.findViewById(R.id.tv_left_title);
        TextView rightText = view.findViewById(R.id.tv_right_title);
        TextView leftCount = view.findViewById(R.id.tv_unread_count);
        left.setBackgroundColor(leftAction.color);
        left.setOnClickListener(leftAction.listener);
        leftText.setText(leftAction.text);
        // The icon goes on the left of the label; the three zeros mean no drawable on the top,
        // right and bottom.
        leftText.setCompoundDrawablesWithIntrinsicBounds(leftAction.iconRes,0,0,0);
        leftCount.setVisibility(leftAction.count>0?View.VISIBLE:View.GONE);
        leftCount.setText(String.valueOf(leftAction.count));

        right.setBackgroundColor(rightAction.color);
        right.setOnClickListener(rightAction.listener);
        rightText.setText(rightAction.text);
        rightText.setCompoundDrawablesWithIntrinsicBounds(rightAction.iconRes,0,0,0);
    }

    /**
     * Mutable holder for one button's look and behaviour; a zero iconRes draws no icon and a null
     * listener leaves the button without a click handler.
     */
    public static class ActionInfo {
        public int iconRes;
        public String text;
        public int color;
        public View.OnClickListener listener;
        /**
         * Drives the unread badge on the left button only; the right button ignores it.
         */
        public int count;
    }
}
