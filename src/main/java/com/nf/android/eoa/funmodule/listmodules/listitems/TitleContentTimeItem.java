/*
 * List row with a title, optional content, an optional time string and a numeric badge. The
 * setters only store values, and bindView applies them. extra and subtitle are stored alongside
 * and returned by their getters, but bindView writes neither to a view.
 */
package com.nf.android.eoa.funmodule.listmodules.listitems;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.ocr.ui.R;
import com.nf.android.common.listmodule.listitems.AbsListItem;

public class TitleContentTimeItem extends AbsListItem {

    private String title;
    private String content;
    private String time;
    //是否显示内容
    private boolean showContent = true;
    private String extra;
    private String subtitle;
    /**
     * Defaults to 0, which keeps the badge hidden.
     */
    private int badgeCount;

    public TitleContentTimeItem(Context context) {
        super(context);
    }

    @Override
    public View createView(int position, ViewGroup parent) {
        View view = View.inflate(context, 2131493108, null);
        bindView(view, position, parent);
        return view;
    }

    @Override
    public void bindView(View view, int position, ViewGroup parent) {
        super.bindView(view, position, parent);
        TextView tvTitle = (TextView) view.findViewById(2131296890);
        TextView tvContent = (TextView) view.findViewById(R.id.content);
        TextView tvTime = (TextView) view.findViewById(butterknife.R.id.time);
        TextView tvBadge = (TextView) view.findViewById(2131296833);

        tvTitle.setText(title);
        tvContent.setText(content);
        // GONE removes the content from the layout when showContent is false; showContent defaults
        // to true.
        tvContent.setVisibility(showContent ? View.VISIBLE : View.GONE);
        // An empty or null time makes the view INVISIBLE, keeping its space, rather than GONE.
        if (TextUtils.isEmpty(time)) {
            tvTime.setVisibility(View.INVISIBLE);
        } else {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText("" + time);
        }
        // Any non-zero count shows the badge: 5 shows "5", 150 shows "99+", and a negative value
        // such as -1 shows "-1". Only 0 hides it.
        if (badgeCount != 0) {
            tvBadge.setVisibility(View.VISIBLE);
            tvBadge.setText(badgeCount > 99 ? "99+" : String.valueOf(badgeCount));
        } else {
            tvBadge.setVisibility(View.GONE);
        }
    }


    public void setShowContent(boolean showContent) {
        this.showContent = showContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getExtra() {
        return extra;
    }
}
