/*
 * List row for one department member, showing a name, an avatar and an optional badge. The member
 * is fixed at construction and bindView dereferences it, so it must not be null. The avatar URL is
 * built from the resource base URL that UserInfoBean provides.
 */
package com.nf.android.eoa.funmodule.listmodules.listitems;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.utils.ResourceUtils;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.contactnew.DepMember;

public class DepMemberItem extends AbsListItem {

    private DepMember member;
    private boolean showBadge;

    public DepMemberItem(Context context, DepMember member) {
        super(context, "");
        this.member = member;
    }

    @Override
    public View createView(int position, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(2131493093, null);
        bindView(view, position, parent);
        return view;
    }

    @Override
    public void bindView(View view, int position, ViewGroup parent) {
        super.bindView(view, position, parent);
        TextView tvName = (TextView) view.findViewById(2131297306);
        ImageView ivHead = (ImageView) view.findViewById(2131297305);
        TextView tvBadge = (TextView) view.findViewById(2131296715);

        // INVISIBLE keeps the badge's space when it is hidden.
        tvBadge.setVisibility(showBadge ? View.VISIBLE : View.INVISIBLE);
        tvName.setText(member.user_name);
        // This is plain concatenation: a base ending in "/res/" and a picture "a.png" give
        // ".../res/a.png". No separator is added between the two parts.
        String url = UserInfoBean.getInstance().getResUrl() + member.user_picture;
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(url);
        requestBuilder.apply(ResourceUtils.imageOptions(2131230915));
        requestBuilder.into(ivHead);
    }

    public void setShowBadge(boolean showBadge){
        this.showBadge = showBadge;
    }

    /**
     * Lets callers read which member this row stands for.
     */
    public DepMember getMember(){
        return member;
    }
}
