/*
 * Shows a TeacherCertificationPost as a list row with title, relative creation time and author,
 * content, read count and a wrapped grid of image thumbnails. createView inflates the layout and
 * bindView fills it, while setEditable and setPost change state that takes effect at the next
 * bindView. viewType selects how the status and action controls appear: type 1 follows the
 * editable flag, and any other type shows the action only when the post's user id matches the
 * current user's. Tapping a thumbnail opens ImageDetailActivity with every image URL of the post
 * and the tapped index.
 */
package com.nf.android.eoa.funmodule.listmodules.listitems;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.ExtraFileBean;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.request.Attachment;
import com.nf.android.eoa.protocol.response.TeacherCertificationPost;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.eventdetail.ImageDetailActivity;
import com.nf.android.eoa.utils.DateUtils;
import com.nf.android.eoa.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class CertificationItem extends AbsListItem {
    /**
     * Read only when viewType is 1; it defaults to false, so status and action stay hidden until
     * setEditable(true) is called before binding.
     */
    private boolean editable;
    TeacherCertificationPost post;
    private int viewType;

    public CertificationItem(Context context, int viewType, TeacherCertificationPost post) {
        super(context);
        this.post = post;
        this.viewType = viewType;
    }

    public TeacherCertificationPost getPost() {
        return post;
    }

    @Override
    public View createView(int pos, ViewGroup parent) {
        View certificationMessageItemView = View.inflate(context, R.layout.eoa_item_certification, null);
        bindView(certificationMessageItemView, pos, parent);
        return certificationMessageItemView;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public void bindView(View convertView, int position, ViewGroup parent) {
        super.bindView(convertView, position, parent);
        TextView title = (TextView) convertView.findViewById(butterknife.R.id.title);
        TextView info = (TextView) convertView.findViewById(R.id.info);
        TextView status = (TextView) convertView.findViewById(R.id.status);
        TextView action = (TextView) convertView.findViewById(R.id.action);
        TextView content = (TextView) convertView.findViewById(com.baidu.ocr.ui.R.id.content);
        TextView readingNum = (TextView) convertView.findViewById(R.id.reads);
        ViewGroup imagesLayout = (FlexboxLayout) convertView.findViewById(R.id.fb_comment_images);

        title.setText(post.getTitle());
        info.setText(DateUtils.formatRelativeTime(post.getCreateTime()) + " " + post.getName());
        // For type 1 the status label toggles pinning: a stickStatus of 1 offers to unpin, and any
        // other value offers to pin.
        if (viewType == 1) {
            status.setVisibility(editable ? View.VISIBLE : View.GONE);
            action.setVisibility(editable ? View.VISIBLE : View.GONE);
            if (post.getStickStatus() == 1) {
                status.setText("取消置顶");
            } else {
                status.setText("置顶");
            }
        } else {
            status.setVisibility(View.GONE);
            // Other types compare the current user's study-train id with the post's user id, so
            // the action shows only when the two are equal.
            action.setVisibility(UserInfoBean.getInstance().getStudyTrainId().equals(post.getUserId())
                    ? View.VISIBLE : View.GONE);
        }

        content.setText(post.getContent());
        readingNum.setText("阅读 " + post.getReadNum());
        List<Attachment> imageList = post.getImageList();
        // The grid is cleared first, so a post with no image list shows no images.
        imagesLayout.removeAllViews();
        if (imageList != null) {
            // One list is shared by every click listener created in the loop; it is fully filled
            // before any tap can happen, so each listener sees all URLs of the post.
            final ArrayList<String> imageUrls = new ArrayList<>();
            for (int j = 0; j < imageList.size(); j++) {
                ExtraFileBean eoaFile = new ExtraFileBean();
                // Each image URL is the resource base URL from UserInfoBean followed by the
                // attachment's file path; the same string goes into the thumbnail bean and the
                // viewer list.
                eoaFile.setUrl(UserInfoBean.getInstance().getResUrl() + imageList.get(j).file);
                imageUrls.add(UserInfoBean.getInstance().getResUrl() + imageList.get(j).file);
                ExtraFileListItem fileListItem = new ExtraFileListItem(context, eoaFile);
                fileListItem.setShowDelete(false);
                // Copy of the loop index for the listener; e.g. tapping the third thumbnail sends
                // current_item 2, so the viewer opens on that image.
                final int x = j;
                View attachmentItemView = fileListItem.createView(j, parent);
                fileListItem.bindView(attachmentItemView, j, parent);
                imagesLayout.addView(attachmentItemView);
                attachmentItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LogUtils.log("extraFile url==>", fileListItem.getFile().getUrl());
                        LogUtils.log("extraFile position==>", "" + x);
                        Intent openImageIntent = new Intent(context, ImageDetailActivity.class);
                        openImageIntent.putStringArrayListExtra("images", imageUrls);
                        openImageIntent.putExtra("current_item", x);
                        context.startActivity(openImageIntent);
                    }
                });
            }
        }
    }

    public void setPost(TeacherCertificationPost post) {
        this.post = post;
    }
}
