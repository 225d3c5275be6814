/*
 * Renders one notice with its type, its content, an author line and capped read and comment
 * counts, plus a vertical list of attachments. bindView rebuilds the attachment list on each call.
 * Every attachment becomes an ExtraFileBean whose path is the resource base URL plus the
 * attachment's file, shown through an ExtraFileItem2 view. All attachment URLs go into one list
 * that each row's click handler passes, with the row's index, to ImageDetailActivity. The viewer
 * therefore opens on the tapped attachment with all of them available. Counts above 99 show as
 * "99+".
 */
package com.nf.android.eoa.funmodule.listmodules.listitems;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.ExtraFileBean;
import com.nf.android.common.listmodule.listitems.ExtraFileItem2;
import com.nf.android.common.utils.AppStorage;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.request.Attachment;
import com.nf.android.eoa.protocol.response.NoticeListRespone;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.eventdetail.ImageDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class NoticeListItem extends AbsListItem {
    NoticeListRespone.Entry notice;
    private int commentCount;

    public NoticeListItem(Context context, NoticeListRespone.Entry attendance) {
        super(context);
        this.notice = attendance;
    }

    /**
     * Two items are equal when both hold non-null entries that are equal by the entry's own
     * equals; a null entry on either side makes them unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof NoticeListItem) {
            NoticeListRespone.Entry listItem = ((NoticeListItem) obj).notice;

            if (listItem != null && notice != null)
                return notice.equals(listItem);
        }
        return false;
    }

    @Override
    public View createView(int index, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_notice, null);
        bindView(view, index, parent);
        return view;
    }

    @Override
    public void bindView(View view, int index, ViewGroup parent) {
        super.bindView(view, index, parent);
        TextView tvType = view.findViewById(R.id.tv_notice_type);
        TextView tvContent = view.findViewById(R.id.tv_notice_content);
        TextView tvUser = view.findViewById(R.id.tv_user);
        TextView tvComment = view.findViewById(R.id.tv_comment_count);
        TextView tvReading = view.findViewById(R.id.tv_reading_count);

        // The notice entry must be non-null by the time bindView runs.
        tvType.setText(notice.type);
        tvContent.setText(notice.content);
        tvUser.setText(notice.dateTime + " " + notice.userName);
        setCappedCount(tvReading, notice.readingNum);
        // The comment count shown is the value from setCommentCount, but only when the entry's
        // commentsSum is non-empty; otherwise it is "0". For example, commentsSum "3" with
        // setCommentCount(120) shows "99+".
        setCappedCount(tvComment, TextUtils.isEmpty(notice.commentsSum) ? "0" : "" + commentCount);

        List<Attachment> attachmentList = notice.attachmentList;

        // With a null or empty attachment list, this method does not touch the container's
        // visibility or children.
        if (attachmentList != null && attachmentList.size() > 0) {
            LinearLayout linearLayout = view.findViewById(R.id.linear_layout);
            linearLayout.setVisibility(View.VISIBLE);
            linearLayout.removeAllViews();
            ArrayList<String> imageUrls = new ArrayList<>();
            for (int i = 0; i < attachmentList.size(); i++) {
                ExtraFileBean file = new ExtraFileBean();
                Attachment attachment = attachmentList.get(i);
                String imageUrl = UserInfoBean.getInstance().getResUrl() + attachment.file;
                imageUrls.add(imageUrl);
                file.setPath(imageUrl);
                // A size is parsed as a long and formatted only when present; otherwise the bean's
                // size stays unset.
                if(!TextUtils.isEmpty(attachment.fileSize)) {
                    String size = AppStorage.formatFileSize(Long.parseLong(attachment.fileSize));
                    file.setSize(size);
                }
                file.setName(attachment.fileName);
                ExtraFileItem2 fileItem2 = new ExtraFileItem2(context, file);
                View child = fileItem2.createView(i, null);
                fileItem2.bindView(child, i, parent);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // LayoutParams margins are in pixels, so every row after the first gets a 20-pixel
                // gap above it.
                params.topMargin = i == 0 ? 0 : 20;
                // A fixed copy of the loop index lets each listener open the viewer at its own
                // row.
                int position = i;
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ImageDetailActivity.class);
                        // Every row shares the same URL list, which is complete before any click
                        // can happen because the loop finishes first.
                        intent.putStringArrayListExtra("images", imageUrls);
                        intent.putExtra("current_item", position);
                        context.startActivity(intent);
                    }
                });
                linearLayout.addView(child, params);
            }
        }

    }

    public void setNotice(NoticeListRespone.Entry attendance) {
        this.notice = attendance;
    }

    /**
     * Shows "0" for a null, empty or non-numeric count, "99+" for anything above 99, and the
     * string unchanged otherwise. For example, "100" gives "99+", "42" gives "42" and "abc" gives
     * "0".
     */
    private void setCappedCount(TextView textView, String count) {
        if (TextUtils.isEmpty(count)) {
            textView.setText("0");
            return;
        }
        try {
            if (Integer.parseInt(count) > 99) {
                textView.setText("99+");
            } else {
                textView.setText(count);
            }
        } catch (NumberFormatException e) {
            textView.setText("0");
        }
    }

    /**
     * Takes effect on the next bind, and only when the entry's commentsSum is non-empty.
     */
    public void setCommentCount(int size) {
        this.commentCount = size;
    }
}
