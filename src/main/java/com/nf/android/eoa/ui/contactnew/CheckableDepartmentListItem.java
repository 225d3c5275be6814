/*
 * Department row with a check box. It reuses the parent row's icon and "name(count)" title on the
 * checkable layout, and ticks the box when the department and everything under it is picked.
 */
package com.nf.android.eoa.ui.contactnew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;

/**
 * 可选择部门列表项
 */
public class CheckableDepartmentListItem extends DepartmentListItem {

  public CheckableDepartmentListItem(Context context, int rightIconRes, Department dep) {
    super(context, rightIconRes, dep);
  }

  @Override
  public View createView(int position, ViewGroup parent) {
    View view = LayoutInflater.from(context).inflate(com.nf.android.eoa.R.layout.checkable_contact_list_item_layout, null);
    this.bindView(view, position, parent);
    return view;
  }

    @Override
    public boolean isEnabled() {
        return super.isEnabled();
    }

    @Override
    public Department getDepartment() {
        return department;
    }

    @Override
    public void bindView(View view, int position, ViewGroup parent) {
        // The parent bindView has already set this same icon and title, so the lines below repeat
        // that work before the check box is filled.
        super.bindView(view, position, parent);
        ImageView iconImageView = view.findViewById(com.nf.android.eoa.R.id.leftIcon);
        TextView titleTextView = view.findViewById(R.id.title);
        iconImageView.setImageResource(iconRes);
        titleTextView.setText(getKey()+"("+department.getUserCount()+")");

        // isAllPicked walks every child department and member, and clears a department's own
        // isPicked flag wherever something is unpicked, so binding a row can change the model.
        CheckBox checkBox = view.findViewById(com.baidu.ocr.ui.R.id.checkbox);
        checkBox.setChecked(department.isAllPicked());
    }
}
