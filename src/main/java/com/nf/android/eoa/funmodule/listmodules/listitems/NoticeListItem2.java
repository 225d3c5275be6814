/*
 * Renders one notice-center row from a response entry. The title is the entry type followed by a
 * colored read or unread marker, with the content and a "dateTime userName" line below it.
 * createView inflates the layout and binds at once; bindView can be called again on a reused view.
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
import com.nf.android.eoa.protocol.response.NoticeListRespone;

/**
 * 通知中心列表项
 *
 */

public class NoticeListItem2 extends AbsListItem{

    private NoticeListRespone.Entry entry;

    public NoticeListItem2(Context context, NoticeListRespone.Entry entry) {
        super(context);
        this.entry = entry;
    }

    @Override
    public View createView(int position, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.notice_panel_item, null);
        bindView(view, position, parent);
        return view;
    }

    public NoticeListRespone.Entry getEntry() {
        return entry;
    }

    @Override
    public void bindView(View view, int position, ViewGroup parent) {
        TextView titleTextView = ((TextView) view.findViewById(R.id.titleTextView));
        TextView contentTextView = ((TextView) view.findViewById(R.id.contentTextView));
        TextView infoTextView = ((TextView) view.findViewById(R.id.infoTextView));
        // Only readStatus 1 counts as read; any other value shows the unread marker in cyan.
        if (entry.readStatus == 1){
            setStatusText(titleTextView,entry.type," [已阅]", context.getResources().getColor(R.color.read_button_click));
        }else {
            setStatusText(titleTextView,entry.type," [未阅]", context.getResources().getColor(R.color.cyan));
        }

        contentTextView.setText(entry.content);
        // With string concatenation, a null dateTime or userName prints as "null".
        infoTextView.setText(entry.dateTime + " " + entry.userName);
    }

    /**
     * If either part is empty it returns without touching the view, so a reused view keeps
     * whatever title it showed before.
     */
    private void setStatusText(TextView view, String txtLeft, String txtRight, int color) {
        if (TextUtils.isEmpty(txtLeft) || TextUtils.isEmpty(txtRight))
            return;
        SpannableStringBuilder sb = new SpannableStringBuilder(txtLeft + txtRight);
        ForegroundColorSpan forelLeft = new ForegroundColorSpan(view.getCurrentTextColor());
        ForegroundColorSpan forelRight = new ForegroundColorSpan(color);
        // The left span runs one character past the type and overlaps the suffix's leading space,
        // which the right span also covers. For example, a two-character type with the
        // five-character suffix " [已阅]" gives spans 0–3 and 2–7.
        sb.setSpan(forelLeft, 0, txtLeft.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(forelRight, txtLeft.length(), txtLeft.length() + txtRight.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(sb);
    }

}
