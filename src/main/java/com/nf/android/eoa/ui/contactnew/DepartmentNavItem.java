/*
 * Builds a text label for one department in the navigation row above the department list, tags it
 * with the department id, and recolours it when the selection changes. The label exists only after
 * createView, so calling setSelected before that only updates the base state.
 */
package com.nf.android.eoa.ui.contactnew;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.ocr.ui.R;

/**
 * 用于在部门列表上面 创建导航按钮
 */
public class DepartmentNavItem extends AbsNavigationItem {

    private Department department;
    private TextView labelView;

    public DepartmentNavItem(Context context, Department dep) {
        super(context);
        this.department = dep;
    }

    @Override
    public void setSelected(boolean pb) {
        super.setSelected(pb);
        if(labelView !=null){
            labelView.setEnabled(pb);
            labelView.setTextColor(pb? context.getResources().getColor(R.color.colorPrimary): context.getResources().getColor(com.nf.android.eoa.R.color.colorNormalGrey));
        }
    }

    @Override
    public View createView() {
        labelView = new TextView(context);
        if(this.clickListener!=null){
            labelView.setOnClickListener(this.clickListener);
        }
        labelView.setEnabled(isSelected());
        labelView.setText(department.getDepartmentName());
        labelView.setTag(String.valueOf(department.getId()));
        labelView.setTextSize(16);
        // Starts in the navigation colour; the primary or grey colour applies only once
        // setSelected runs after this view exists.
        labelView.setTextColor(context.getResources().getColor(com.nf.android.eoa.R.color.colorNav));
        labelView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        return labelView;
    }

    public Department getDepartment() {
        return department;
    }

    @Override
    public String getTag() {
        // Matches the label's tag; String.valueOf turns a null id into the text "null".
        return String.valueOf(department.getId());
    }
}
