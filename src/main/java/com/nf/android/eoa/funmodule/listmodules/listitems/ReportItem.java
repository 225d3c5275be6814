/*
 * Renders one report from ReportListRespone as a list row: author title, colored type and time
 * lines, content, capped read and comment counts, and a list of attachments. createView inflates
 * the layout and calls bindView, which does all the filling. setPlaceholder changes what a zero
 * comment count shows at the next bind. Each attachment row opens ImageDetailActivity with every
 * attachment URL of the report and the tapped index.
 */
package com.nf.android.eoa.funmodule.listmodules.listitems;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.nf.android.eoa.protocol.response.ReportListRespone;
import com.nf.android.eoa.protocol.response.UserInfoBean;
import com.nf.android.eoa.ui.eventdetail.ImageDetailActivity;
import com.nf.android.eoa.ui.eventtype.ReportTypeEnums;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReportItem extends AbsListItem {
    private ReportListRespone.Report report;
    /**
     * Formats report.dateTime, which new Date takes as epoch milliseconds, down to the minute in
     * the default time zone.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Shown in place of commentsNum when that is 0; it stays 0 until setPlaceholder is called.
     */
    private int placeholder;

    public ReportItem(Context context, ReportListRespone.Report report) {
        super(context);
        this.report = report;
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    @Override
    public View createView(int pos, ViewGroup parent) {
        View smsItemView = LayoutInflater.from(context).inflate(R.layout.eoa_item_report, null);
        bindView(smsItemView, pos, parent);
        return smsItemView;
    }

    @Override
    public void bindView(View convertView, int position, ViewGroup parent) {
        super.bindView(convertView, position, parent);
        TextView titleTv = (TextView) convertView.findViewById(R.id.tvTitle);
        TextView contentTypeTv = (TextView) convertView.findViewById(R.id.content_type);
        TextView contentTv = (TextView) convertView.findViewById(com.baidu.ocr.ui.R.id.content);
        TextView timeTv = (TextView) convertView.findViewById(R.id.report_time);
        TextView commentsTv = (TextView) convertView.findViewById(R.id.comments);
        TextView readsTv = (TextView) convertView.findViewById(R.id.reads);

        // A null or empty userName leaves just the suffix, so the title never starts with "null".
        titleTv.setText((TextUtils.isEmpty(report.userName) ? "" : report.userName) + "的汇报");
        setColoredText(contentTypeTv, "汇报类型  ", ReportTypeEnums.getNameByCode(report.type));
        contentTv.setText(report.content);
        setColoredText(timeTv, "汇报时间  ", dateFormat.format(new Date(report.dateTime)));

        setCountText(readsTv, report.readingNum);
        // Both counts go through setCountText, so 150 comments show "99+" and 0 comments show the
        // placeholder.
        setCountText(commentsTv, report.commentsNum == 0 ? placeholder : report.commentsNum);


        List<Attachment> attachmentList = report.attachmentList;
        // With a null or empty list the attachment section's visibility is not touched here, so it
        // keeps the state from the layout or from a previous bind.
        if (attachmentList != null && attachmentList.size() > 0) {
            convertView.findViewById(R.id.fl_attachments_folder).setVisibility(View.VISIBLE);
            LinearLayout attachmentContainer = (LinearLayout) convertView.findViewById(R.id.attachment_container);
            attachmentContainer.removeAllViews();
            final ArrayList<String> imageUrls = new ArrayList<>();
            for (int j = 0; j < attachmentList.size(); j++) {
                ExtraFileBean eoaFile = new ExtraFileBean();
                Attachment attachment = attachmentList.get(j);
                String file = UserInfoBean.getInstance().getResUrl() + attachment.file;
                imageUrls.add(file);
                eoaFile.setUrl(file);
                // fileSize arrives as a string and is parsed as a long before formatting; a value
                // that is not a decimal integer makes parseLong throw NumberFormatException.
                eoaFile.setFileSize(AppStorage.formatFileSize(Long.parseLong(attachment.fileSize)));
                eoaFile.setFileName(attachment.fileName);
                ExtraFileItem2 fileListItem = new ExtraFileItem2(context, eoaFile);
                final int attachmentPosition = j;
                View attachmentItemView = fileListItem.createView(j, null);
                fileListItem.bindView(attachmentItemView, j, parent);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Every attachment after the first gets a 20-pixel top margin to space the rows
                // apart.
                params.topMargin = j == 0 ? 0 : 20;
                attachmentItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent openImageIntent = new Intent(context, ImageDetailActivity.class);
                        openImageIntent.putStringArrayListExtra("images", imageUrls);
                        openImageIntent.putExtra("current_item", attachmentPosition);
                        context.startActivity(openImageIntent);
                    }
                });
                attachmentContainer.addView(attachmentItemView, params);
            }
        }
    }

    private void setColoredText(TextView timeTv, String s, String substring) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(s + substring);
        ForegroundColorSpan grayColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.gray7));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(android.R.color.black));
        // The label gets gray7 and the value black; with the label "汇报时间  " of 6 chars, the gray
        // span covers 0 to 6 and the black span runs from 6 to 6 plus the value's length.
        spannableStringBuilder.setSpan(grayColorSpan, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(colorSpan, s.length(),
                s.length() + substring.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        timeTv.setText(spannableStringBuilder);
    }

    private void setCountText(TextView view, int count) {
        // Counts above 99 are capped as "99+"; 99 itself and anything lower print as plain
        // numbers.
        if (count > 99) {
            view.setText("99+");
        } else {
            view.setText(count + "");
        }
    }

    public void setPlaceholder(int placeholder) {
        this.placeholder = placeholder;
    }
}
