/*
 * Drives a four-option curriculum filter (high school, primary, kindergarten, all) shown in an
 * ExpandableLayout under a header that toggles it and rotates a dropdown arrow. Each option's
 * click handler marks only that option as selected, stores a numeric code in selectedIndex,
 * collapses the layout and, if a listener is set, reports the option's position, its displayed
 * text and the code. The first highlight comes from the preset CurriculumTypeEnums value. Like the
 * area selector it implements ActionCallback, so a sibling linked via setParent is collapsed
 * before this one expands.
 */
package com.nf.android.eoa.ui.studenttrain;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.nf.android.common.expandlayout.ExpandableLayout;
import com.nf.android.eoa.R;
import com.nf.android.eoa.ui.eventtype.CurriculumTypeEnums;

public class CurriculumFilterView implements ActionCallback {
    TextView highschoolView, primaryView, kindergartenView, allView;
    public interface OnFilterSelectListener{
        public void onSelect(int index, String classType, int classTypeCode);
    }

    private ActionCallback parent;
    private OnFilterSelectListener listener;
    ExpandableLayout expandable;
    ImageView arrowView;
    ObjectAnimator expandArrowAnimator, collapseArrowAnimator;
    /**
     * Starts as the preset type's code value; each option click then overwrites it with 1 to 4.
     */
    private int selectedIndex;

    public CurriculumFilterView(Context ctx, ViewGroup parent, ExpandableLayout expandableLayout, CurriculumTypeEnums presetType){
        expandable = expandableLayout;
        selectedIndex = presetType.getCodeValue();

        highschoolView = expandableLayout.findViewById(R.id.tv_highschool);
        primaryView = expandableLayout.findViewById(R.id.tv_primary);
        kindergartenView = expandableLayout.findViewById(R.id.tv_kindergarten);
        allView = expandableLayout.findViewById(R.id.tv_all);

        // Exactly one option is highlighted when presetType equals one of these four constants;
        // for any other value none is.
        highschoolView.setSelected(CurriculumTypeEnums.highschool.equals(presetType));
        primaryView.setSelected(CurriculumTypeEnums.primaryschool.equals(presetType));
        kindergartenView.setSelected(CurriculumTypeEnums.kindergarten.equals(presetType));
        allView.setSelected(CurriculumTypeEnums.all.equals(presetType));

        // Each handler reports a zero-based position plus the code: here position 0 with code 1,
        // primary 1 with 2, kindergarten 2 with 3, all 3 with 4.
        highschoolView.setOnClickListener(v -> {
            selectedIndex = 1;
            highschoolView.setSelected(true);
            primaryView.setSelected(false);
            kindergartenView.setSelected(false);
            allView.setSelected(false);
            expandableLayout.collapse(false);
            collapseArrowAnimator.start();
            if(listener != null){
                listener.onSelect(0, highschoolView.getText().toString(), selectedIndex);
            }
        });

        primaryView.setOnClickListener(v -> {
            selectedIndex = 2;
            highschoolView.setSelected(false);
            primaryView.setSelected(true);
            kindergartenView.setSelected(false);
            allView.setSelected(false);
            expandableLayout.collapse(false);
            collapseArrowAnimator.start();
            if(listener != null){
                listener.onSelect(1, primaryView.getText().toString(), selectedIndex);
            }
        });

        kindergartenView.setOnClickListener(v -> {
            selectedIndex = 3;
            highschoolView.setSelected(false);
            primaryView.setSelected(false);
            kindergartenView.setSelected(true);
            allView.setSelected(false);
            expandableLayout.collapse(false);
            collapseArrowAnimator.start();
            if(listener != null){
                expandableLayout.collapse(false);

                listener.onSelect(2, kindergartenView.getText().toString(), selectedIndex);
            }
        });

        allView.setOnClickListener(v -> {
            selectedIndex = 4;
            highschoolView.setSelected(false);
            primaryView.setSelected(false);
            kindergartenView.setSelected(false);
            allView.setSelected(true);
            expandableLayout.collapse(false);
            collapseArrowAnimator.start();
            if(listener != null){
                expandableLayout.collapse(false);

                listener.onSelect(3, allView.getText().toString(), selectedIndex);
            }
        });

        // The arrow is looked up in the header view passed as parent, not inside the expandable
        // layout.
        arrowView = parent.findViewById(R.id.dropdownBtn);
        expandArrowAnimator = ObjectAnimator.ofFloat(arrowView, "rotation",0f, 45f, 90f, 180f);
        expandArrowAnimator.setDuration(200);
        expandArrowAnimator.setInterpolator(new LinearInterpolator());

        collapseArrowAnimator = ObjectAnimator.ofFloat(arrowView, "rotation",180f, 90f, 45f, 0f);
        collapseArrowAnimator.setDuration(200);
        collapseArrowAnimator.setInterpolator(new LinearInterpolator());

        // A tap on the layout's background area collapses it the same way as choosing an option.
        expandableLayout.setOnClickListener(v -> {
            expandableLayout.collapse(false);
            collapseArrowAnimator.start();
        });

        View listHolder = expandableLayout.findViewById(R.id.listLayout);
        // 拦截列表区域的点击，避免触发外层的收起
        listHolder.setOnClickListener(v -> {
        });

        // Toggle: when collapsed, close an expanded sibling, then show, expand and rotate the
        // arrow to 180 degrees; otherwise collapse and rotate it back to 0.
        parent.setOnClickListener(v -> {
            if(!expandableLayout.isExpanded()){
                // 当前状态为已折叠，展开之前判断其他的父级是否需要折叠
                if (this.parent != null && this.parent.isEnabled()){
                    this.parent.onConfirm();
                }

                expandableLayout.setVisibility(View.VISIBLE);
                expandableLayout.expand();

                expandArrowAnimator.start();
            }else{
                expandableLayout.collapse(false);

                collapseArrowAnimator.start();
            }
        });
    }

    public void setOnSelectListener(OnFilterSelectListener listener){
        this.listener = listener;
    }

    @Override
    public boolean isEnabled() {
        return expandable.isExpanded();
    }

    @Override
    public void onConfirm() {
        expandable.collapse(false);
        collapseArrowAnimator.start();
    }

    /**
     * 设置父模块，如果父模块在展开状态，收缩；
     */
    public void setParent(ActionCallback item){
        this.parent = item;
    }
}
