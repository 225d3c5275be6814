/*
 * Shows one course notice as a list row: the title followed by a colored read marker, plus the
 * creation time and creator name. createView inflates the row and binds it immediately. bindView
 * chooses the marker text and color from readStatus and passes them to applyColorSpan, which
 * builds the styled title.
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
import com.nf.android.eoa.protocol.response.CourseNoticeListRespone;
import com.nf.android.eoa.utils.DateUtils;

import java.util.Date;

public class CourseNoticeTitleItem extends AbsListItem {
    /**
     * The notice bound to this row; getEntry exposes it to callers.
     */
    private CourseNoticeListRespone.Entry entry;

    public CourseNoticeTitleItem(Context context, CourseNoticeListRespone.Entry entry) {
        super(context);
        this.entry = entry;
    }

    @Override
    public View createView(int position, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.layout_course_notice_title_item,null);
        bindView(itemView,position,parent);
        return itemView;
    }

    public CourseNoticeListRespone.Entry getEntry() {
        return entry;
    }

    @Override
    public void bindView(View view, int position, ViewGroup parent) {
        TextView titleTV = view.findViewById(R.id.tv_title);
        TextView contentTV = view.findViewById(R.id.sub_title);
        TextView timeTV = view.findViewById(2131296906);
        // Only readStatus 1 gives the gray read marker. Any other value, including 0 or an unknown
        // code, gives the unread marker in the primary color.
        if(entry.readStatus == 1){
            applyColorSpan(titleTV,entry.name," [已阅]",context.getResources().getColor(R.color.main_gray));
        }else{
            applyColorSpan(titleTV,entry.name," [未阅]",context.getResources().getColor(R.color.colorPrimary));
        }
        timeTV.setText(DateUtils.formatDateTime(new Date(entry.createTime)) + " " + (TextUtils.isEmpty(entry.createName)?"":entry.createName));
    }

    // Shows the title in the view's own color and the read status in the given color.
    private void applyColorSpan(TextView targetTV, String title, String statusStr, int color){
        if(TextUtils.isEmpty(title) || TextUtils.isEmpty(statusStr)){
            // Returning early leaves the view's previous text in place, so an empty title shows no
            // marker at all.
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(title+statusStr);
        // The view's current color is read before setText, so the title part keeps the color the
        // layout gives it.
        ForegroundColorSpan quKuaiSpan = new ForegroundColorSpan(targetTV.getCurrentTextColor());
        ForegroundColorSpan hourSpan = new ForegroundColorSpan(color);
        builder.setSpan(quKuaiSpan, 0, title.length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The marker color covers the range from title.length() to the end. For example, the title
        // "ABC" with a five-character marker gets the marker color on indexes 3 to 8.
        builder.setSpan(hourSpan , title.length(),title.length()+statusStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        targetTV.setText(builder);
    }
}
