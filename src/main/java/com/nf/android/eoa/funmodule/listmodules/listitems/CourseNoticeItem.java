/*
 * Shows one course notice as a card: its title, its creation time followed by the creator's name,
 * and an HTML description rendered in a WebView. createView inflates the card layout and binds it
 * at once. bindView fills the views from the entry and, when the description is non-empty, wraps
 * it in a full page before loading it. Two items are equal only when both hold non-null entries
 * that are themselves equal.
 */
package com.nf.android.eoa.funmodule.listmodules.listitems;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.nf.android.common.listmodule.listitems.AbsListItem;
import com.nf.android.eoa.R;
import com.nf.android.eoa.protocol.response.CourseNoticeListRespone;
import com.nf.android.eoa.utils.DateUtils;

import java.util.Date;

public class CourseNoticeItem extends AbsListItem {
    /**
     * The entry that bindView displays and that equals compares; setEntry can replace it.
     */
    CourseNoticeListRespone.Entry entry;

    public CourseNoticeItem(Context context, CourseNoticeListRespone.Entry entry) {
        super(context);
        this.entry = entry;
    }

    @Override
    public View createView(int position, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.layout_course_notice_item,null);
        bindView(itemView,position,parent);
        return itemView;
    }

    // Wraps the HTML fragment in a page whose images scale to the screen width.
    private String wrapHtml(String body) {
        StringBuilder sb = new StringBuilder();
        sb.append("<html>");
        sb.append("<head>");
        sb.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> ");
        // The style makes images fill the view width with proportional height and removes every
        // element's default margin.
        sb.append("<style>img{max-width: 100%; width:100%; height:auto;}*{margin:0px;}</style>");
        sb.append("</head>");
        sb.append("<body>");
        sb.append(body);
        sb.append("</body>");
        sb.append("</html>");
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        // An item of another type, or one where either entry is null, always compares unequal.
        if(o instanceof CourseNoticeItem){
            CourseNoticeListRespone.Entry compareEntry = ((CourseNoticeItem) o).entry;
            if(compareEntry != null && entry != null){
                return entry.equals(compareEntry);
            }
        }
        return false;
    }

    @Override
    public void bindView(View view, int position, ViewGroup parent) {
        super.bindView(view, position, parent);
        TextView titleTv = (TextView) view.findViewById(R.id.tv_title);
        WebView contentWebView = (WebView) view.findViewById(R.id.main_content_wv);
        TextView timeTv = (TextView)view.findViewById(2131296906);
        TextView content_tv = (TextView)view.findViewById(R.id.content);
        TextView leave = (TextView)view.findViewById(R.id.tv_jiaqishenqing);


        titleTv.setText(entry.name);
        // A null or empty creator name becomes an empty string, so "null" never appears. The space
        // after the time is added in both cases.
        timeTv.setText(DateUtils.formatDateTime(new Date(entry.createTime)) + " " + (TextUtils.isEmpty(entry.createName)?"":entry.createName));

        WebSettings webSettings = contentWebView.getSettings();
        // JavaScript and every form of zoom are turned off, so the description is displayed as
        // static content at a fixed scale.
        webSettings.setJavaScriptEnabled(false);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        if(!TextUtils.isEmpty(entry.desc)){
            contentWebView.setVisibility(View.VISIBLE);
            // The base URL is null, so the page comes only from the wrapped string, decoded as
            // UTF-8.
            contentWebView.loadDataWithBaseURL(null, wrapHtml(entry.desc), "text/html", "utf-8", null);
        }else{
            // Hiding the WebView for an empty description keeps a view that is bound again from
            // showing the previous notice's content.
            contentWebView.setVisibility(View.GONE);
        }
    }

    /**
     * Later bindView and equals calls use the new entry. The visible view changes only when it is
     * bound again.
     */
    public void setEntry(CourseNoticeListRespone.Entry entry) {
        this.entry = entry;
    }
}
