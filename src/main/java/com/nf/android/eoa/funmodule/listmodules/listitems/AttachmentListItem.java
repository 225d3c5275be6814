/*
 * Renders a titled block of attachment rows in a vertical white LinearLayout, where tapping a row
 * opens an image viewer over all the attachments. createView builds the container, gives it the
 * container id and calls bindView. bindView finds that container by id, clears it, then adds a
 * subtitle from the item's key and one file row per attachment. Each row's URL is the resource
 * base URL plus the attachment's file path. The same ordered URL list goes to the viewer together
 * with the clicked row's index.
 */
package com.nf.android.eoa.funmodule.listmodules.listitems;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.common.listmodule.listitems.ExtraFileBean;
import com.nf.android.common.listmodule.listitems.ExtraFileItem2;
import com.nf.android.common.listmodule.listitems.SubTitleItem;
import com.nf.android.common.utils.AppStorage;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.request.Attachment;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.eventdetail.ImageDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class AttachmentListItem extends AbsListItem {
    /**
     * Attachments read on every bind; the list must be non-null, because bindView calls size() on
     * it first.
     */
    List<Attachment> attachments;

    public AttachmentListItem(Context context, String title, List<Attachment> attachments){
        super(context,title);
        this.attachments = attachments;
    }

    @Override
    public View createView(int position, ViewGroup parent) {
        LinearLayout viewGroup = new LinearLayout(context);
        // bindView locates the container through this id, which is how createView and bindView end
        // up working on the same layout.
        viewGroup.setId(R.id.container);
        viewGroup.setBackgroundColor(context.getResources().getColor(R.color.white));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        viewGroup.setOrientation(LinearLayout.VERTICAL);
        viewGroup.setLayoutParams(params);
        bindView(viewGroup,position,parent);
        return viewGroup;
    }

    @Override
    public void bindView(View view, int position, ViewGroup parent) {
        super.bindView(view, position, parent);
        // With an empty list nothing is removed or added, so the view keeps whatever children it
        // already had.
        if(attachments.size() >0){
            LinearLayout containerLL = view.findViewById(R.id.container);
            // Clearing first keeps a repeated bind from stacking a second subtitle and duplicate
            // file rows.
            containerLL.removeAllViews();
            SubTitleItem subTitleItem = new SubTitleItem(context,key);
            int padding = com.donkingliang.imageselector.utils.DensityUtils.dp2px(12.0F);
            subTitleItem.setMargins(padding,padding,padding);
            View subTitleView = subTitleItem.createView(0,null);
            subTitleItem.bindView(subTitleView,0,null);
            // Index 0 places the subtitle above every file row.
            containerLL.addView(subTitleView,0);
            // Filled in row order, so entry i of this list is the URL of row i and matches that
            // row's clickIndex.
            ArrayList<String> imageUrls = new ArrayList<>();
            for(int i=0;i<attachments.size();i++){
                ExtraFileBean fileBean = new ExtraFileBean();
                Attachment attachment = attachments.get(i);
                // No separator is inserted, so a base URL B and a file path "a/b.jpg" give exactly
                // "Ba/b.jpg".
                String absoluteRemoteUrl = UserInfoBean.getInstance().getResUrl() + attachment.file;
                imageUrls.add(absoluteRemoteUrl);
                fileBean.setFileUrl(absoluteRemoteUrl);
                fileBean.setFileName(attachment.fileName);
                // fileSize must be a numeric string, because Long.parseLong throws
                // NumberFormatException on null or non-digit text and that ends the bind at this
                // row.
                fileBean.setFileSize(AppStorage.formatFileSize(Long.parseLong(attachment.fileSize)));
                ExtraFileItem2 fileItem = new ExtraFileItem2(context,fileBean);
                View fileLayout = fileItem.createView(i,null);
                fileItem.bindView(fileLayout,i,parent);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = com.donkingliang.imageselector.utils.DensityUtils.dp2px(10.0F);
                int padding2 = com.donkingliang.imageselector.utils.DensityUtils.dp2px(12.0F);
                params.leftMargin = padding2;
                params.rightMargin = padding2;
                // Only the last row gets the 12dp bottom margin. With three attachments, rows 0
                // and 1 get 0 and row 2 gets 12dp. The 10dp top margin of each row provides the
                // gaps between rows.
                params.bottomMargin = i==attachments.size()-1? com.donkingliang.imageselector.utils.DensityUtils.dp2px(12.0F) :0;
                // The loop variable changes on every pass, so a final copy is needed for the
                // anonymous listener to capture.
                final int clickIndex = i;
                // Opens the image viewer at the clicked attachment
                fileLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ImageDetailActivity.class);
                        // The full list is passed rather than the single URL, so the viewer can
                        // page through every attachment starting from current_item.
                        intent.putStringArrayListExtra("images",imageUrls);
                        intent.putExtra("current_item",clickIndex);
                        context.startActivity(intent);
                    }
                });
                containerLL.addView(fileLayout,params);
            }
        }
    }
}
