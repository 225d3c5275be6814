/*
 * Renders one comment row: createView inflates the comment layout and fills it at once through
 * bindView, and bindView alone can refill a view the list hands back. bindView builds the avatar
 * address by joining the resource base URL from the shared user-info singleton with the comment's
 * image path. It loads that address through Glide with the avatar request options, then copies the
 * commenter's name, reply text and date into their text views.
 */
package com.nf.android.eoa.funmodule.listmodules.listitems;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.utils.ResourceUtils;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.response.CommentBean;
import com.nf.android.eoa.protocol.response.UserInfoBean;

public class CommentListItem extends AbsListItem{

    private CommentBean comment;
    /**
     * The size argument is accepted but not stored; only the comment is kept for binding.
     */
    public CommentListItem(Context context, CommentBean comment, int size) {
        super(context);
        this.comment = comment;
    }

    @Override
    public View createView(int index, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_comment, null);
        bindView(view, index, parent);
        return view;
    }

    @Override
    public void bindView(View view, int index, ViewGroup parent) {
        ImageView iv_head_image = view.findViewById(R.id.iv_head_image);
        TextView tv_name = view.findViewById(R.id.tv_name);
        TextView tv_conment = view.findViewById(R.id.tv_conment);
        TextView tv_date = view.findViewById(R.id.tv_date);
        // The comment's image path is relative, and prefixing the resource base URL gives the full
        // address that Glide loads.
        String url = UserInfoBean.getInstance().getResUrl()+comment.getUser_image();
        if(!TextUtils.isEmpty(url)){
            RequestBuilder<Drawable> drawableGlideRequest = Glide.with(context).
                    load(url);
            // Options go onto the builder before into(), because into() starts the request with
            // whatever options are set at that moment.
            drawableGlideRequest.apply(ResourceUtils.avatarOptions(R.drawable.avator));
            drawableGlideRequest.into(iv_head_image);
        }
        tv_name.setText(comment.getUser_name());
        tv_conment.setText(comment.getReply_content());
        tv_date.setText(comment.getInfoDate());
    }
}
