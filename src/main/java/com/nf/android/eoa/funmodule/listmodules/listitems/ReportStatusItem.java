/*
 * Shows a report in status-list form as a type line, the content and a formatted time. With
 * showOwnOnly set, the type line holds just the name of the report type. Otherwise it names the
 * author and appends a read or unread marker, colored by setStatusText.
 */
package com.nf.android.eoa.funmodule.listmodules.listitems;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.response.ReportListRespone;
import com.nf.android.eoa.ui.eventtype.ReportTypeEnums;
import com.nf.android.eoa.utils.DateUtils;

import java.util.Date;

public class ReportStatusItem extends AbsListItem {
    ReportListRespone.Report report;
    /**
     * When true, the author name and the read marker are left out of the type line.
     */
    private boolean showOwnOnly;

    public ReportStatusItem(Context context, ReportListRespone.Report report, boolean showOwnOnly) {
        super(context);
        this.report = report;
        this.showOwnOnly = showOwnOnly;
    }

    @Override
    public View createView(int pos, ViewGroup parent) {
        View statusItemView = LayoutInflater.from(context).inflate(R.layout.eoa_item_report_status, null);
        bindView(statusItemView, pos, parent);
        return statusItemView;
    }

    /**
     * Lets callers map a row back to the report it shows.
     */
    public ReportListRespone.Report getReport() {
        return report;
    }

    @Override
    public void bindView(View convertView, int position, ViewGroup parent) {
        super.bindView(convertView, position, parent);
        TextView tagTv = (TextView) convertView.findViewById(R.id.num);
        TextView typetv = (TextView) convertView.findViewById(R.id.name);
        TextView contenttv = (TextView) convertView.findViewById(R.id.report_content);
        TextView timetv = (TextView) convertView.findViewById(R.id.time);
        tagTv.setVisibility(View.GONE);

        if (showOwnOnly) {
            typetv.setText(ReportTypeEnums.getNameByCode(report.type));
        } else {
            String baseText = report.userName + "的" + ReportTypeEnums.getNameByCode(report.type);
            // A readStatus of 1 gets the gray " [已阅]" marker; any other value, including 0, gets
            // the " [未阅]" marker in the main color.
            if (report.readStatus == 1) {
                String appendText = " [已阅]";
                setStatusText(typetv, baseText, appendText, context.getResources().getColor(R.color.gray7));
            } else {
                String appendText = " [未阅]";
                setStatusText(typetv, baseText, appendText, context.getResources().getColor(R.color.color_main));
            }
        }
        contenttv.setText(report.content);
        // A zero dateTime leaves the time view's text unchanged.
        if (report.dateTime != 0) {
            timetv.setText(DateUtils.formatTime(new Date(report.dateTime)));
        }
    }

    private void setStatusText(TextView typetv, String baseText, String appendText, int appendTextColor) {
        // If either part is empty, the spans are skipped and the other part is set as plain text.
        if (TextUtils.isEmpty(baseText)) {
            typetv.setText(appendText);
            return;
        }

        if (TextUtils.isEmpty(appendText)) {
            typetv.setText(baseText);
            return;
        }

        SpannableStringBuilder spannableStringBuilder1 = new SpannableStringBuilder(baseText + appendText);
        // The base span uses the view's current color over 0 to base length plus one, and the
        // marker span covers base length to the end; e.g. a 5-char base with the 5-char " [已阅]"
        // gives 0–6 and 5–10.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(typetv.getCurrentTextColor());
        ForegroundColorSpan readColorSpan = new ForegroundColorSpan(appendTextColor);
        spannableStringBuilder1.setSpan(colorSpan, 0, baseText.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder1.setSpan(readColorSpan,
                baseText.length(),
                baseText.length() + appendText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        typetv.setText(spannableStringBuilder1);
    }
}
