/*
 * List row for a department. It passes the department name to AbsListItem as the key, then shows
 * the given icon and a title made of that key followed by the user count in brackets.
 */
package com.nf.android.eoa.ui.contactnew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;

import com.nf.android.common.listmodule.listitems.AbsListItem;

public class DepartmentListItem extends AbsListItem {

    protected Department department;
    protected int iconRes;

    public DepartmentListItem(Context context, int rightIconRes, Department dep) {
        super(context, dep.getDepartmentName());
        this.department = dep;
        this.iconRes = rightIconRes;
    }

  @Override
  public View createView(int position, ViewGroup parent) {
    // Inflated without a parent and filled right away by bindView, which subclasses override.
    View view = LayoutInflater.from(context).inflate(com.nf.android.eoa.R.layout.contact_list_item_layout, null);
    this.bindView(view, position, parent);
    return view;
  }

    @Override
    public boolean isEnabled() {
        return super.isEnabled();
    }

    public Department getDepartment() {
        return department;
    }

    @Override
    public void bindView(View view, int position, ViewGroup parent) {
        super.bindView(view, position, parent);
        ImageView iconImageView = view.findViewById(com.nf.android.eoa.R.id.leftIcon);
        TextView titleTextView = view.findViewById(R.id.title);

        iconImageView.setImageResource(iconRes);
        // For example, a key of Sales with userCount 12 gives "Sales(12)"; the count is the stored
        // userCount, not the size of the loaded member list.
        titleTextView.setText(getKey()+"("+department.getUserCount()+")");
    }


}
