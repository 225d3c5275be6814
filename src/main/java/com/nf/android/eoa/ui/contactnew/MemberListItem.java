/*
 * List row for one member, with an avatar loaded by Glide from the resource base URL plus the
 * member's picture path, the key as its title, and an optional background on the right icon. Rows
 * count as equal when their members are equal, that is, when they share a user_id. A null member
 * is allowed: the key becomes an empty string and no picture path is added.
 */
package com.nf.android.eoa.ui.contactnew;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.utils.ImageLoadOptions;
import com.nf.android.eoa.protocol.response.UserInfoBean;

public class MemberListItem extends AbsListItem {

  protected DepMember member;
  protected int placeholderRes;
  protected int backgroundRes;

    public MemberListItem(Context context,  int roundIconRes, DepMember member) {
      // Fixed as the key at construction, so a later setUserName does not change the title.
      super(context, member == null ? "" : member.user_name);
      this.member = member;

      this.placeholderRes = roundIconRes;
    }

  @Override
  public View createView(int position, ViewGroup parent) {
    View view = LayoutInflater.from(context).inflate(com.nf.android.eoa.R.layout.contact_list_item_layout, null);
    // Only a non-zero backgroundRes from setBackgroundRes shows the right icon; the row is bound
    // both before and after that step.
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
  public boolean equals(Object o) {
    if(o instanceof MemberListItem){
      if(this.member!=null) {
        MemberListItem other = (MemberListItem) o;
        return this.member.equals(other.getMember());
      }
    }
    // Non-member rows, and rows whose own member is null, fall back to the base class equality.
    return super.equals(o);
  }

  public DepMember getMember() {
      return member;
  }

    @Override
    public void bindView(View view, int position, ViewGroup parent) {
        super.bindView(view, position, parent);
        ImageView iconImageView = view.findViewById(com.nf.android.eoa.R.id.leftIcon);
        TextView titleTextView = view.findViewById(R.id.title);
        String memberAvatarUrl = UserInfoBean.getInstance().getResUrl() + (member ==null ? "" : member.user_picture);
        if (!TextUtils.isEmpty(memberAvatarUrl)) {
            // 标题的tag记录已加载的头像地址，避免重复加载
            if (!memberAvatarUrl.equals(titleTextView.getTag())) {
                titleTextView.setTag(memberAvatarUrl);
                RequestBuilder<Drawable> xx = Glide.with(context).load(memberAvatarUrl);
                // The default head image shows while the avatar loads.
                xx.apply(ImageLoadOptions.withPlaceholder(com.nf.android.eoa.R.drawable.tracker_head));
                xx.into(iconImageView);
            }
        } else {
            // Reached only when the joined URL is empty; a non-zero placeholderRes takes priority
            // over the default head image.
            if (placeholderRes != 0) {
                iconImageView.setImageResource(placeholderRes);
            } else {
                iconImageView.setImageResource(com.nf.android.eoa.R.drawable.tracker_head);
            }
        }

        titleTextView.setText(getKey());
    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }
}
