/*
 * Member row with a check box. It shows the same avatar, name and optional right-side background
 * as the plain member row, but on the checkable layout, and its box mirrors the member's picked
 * flag.
 */
package com.nf.android.eoa.ui.contactnew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.R;

public class CheckableMemberListItem extends MemberListItem {

    public CheckableMemberListItem(Context context,  int roundIconRes, DepMember member) {
        super(context,roundIconRes, member);
    }

    @Override
    public View createView(int position, ViewGroup parent) {

      View view = LayoutInflater.from(context).inflate(com.nf.android.eoa.R.layout.checkable_contact_list_item_layout, null);
      // With a non-zero background resource, the row is bound once, the right icon gets that
      // background and is shown, and then the row is bound again below.
      if(this.backgroundRes!=0){
        this.bindView(view, position, parent);
        ImageView background = view.findViewById(R.id.right_icon);
        background.setBackgroundResource(backgroundRes);
        background.setVisibility(View.VISIBLE);
      }
      this.bindView(view, position, parent);
      return view;
    }

    @Override
    public void bindView(View view, int position, ViewGroup parent) {
        super.bindView(view, position, parent);
        CheckBox checkBox = view.findViewById(com.baidu.ocr.ui.R.id.checkbox);
        checkBox.setChecked(member.isPicked());
    }


}
