// Small replacement of the PullToRefresh library's (handmark fork) PullToRefreshAdapterViewBase: the list variant; its ListView carries a refresh row as header (position 0) and one as footer, shown while refreshing.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public abstract class PullToRefreshAdapterViewBase<T extends ListView> extends PullToRefreshBase<T> {

    private TextView headerLabel;
    private TextView footerLabel;

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds the refresh rows to a newly made list; subclasses call it from createRefreshableView. */
    protected T addRefreshRows(Context context, T list) {
        headerLabel = newLabel(context, "正在刷新…");
        footerLabel = newLabel(context, "正在加载…");
        // The header row takes list position 0, so the positions given to item click listeners
        // start at 1 for the first adapter item, as in the library's PullToRefreshListView.
        list.addHeaderView(wrap(context, headerLabel), null, false);
        list.addFooterView(wrap(context, footerLabel), null, false);
        return list;
    }

    private static TextView newLabel(Context context, String text) {
        TextView label = new TextView(context);
        label.setText(text);
        label.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        label.setPadding(pad, pad, pad, pad);
        label.setVisibility(View.GONE);
        return label;
    }

    private static View wrap(Context context, TextView label) {
        // The row keeps no height of its own, so it takes no room while the label is hidden.
        LinearLayout row = new LinearLayout(context);
        row.addView(label, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    @Override
    protected void showRefreshingIndicator(boolean start, boolean show) {
        TextView label = start ? headerLabel : footerLabel;
        if (label != null) {
            label.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /** Shows the view in place of the list while the list's adapter is empty. */
    public void setEmptyView(View emptyView) {
        if (emptyView != null && emptyView.getParent() == null) {
            addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        getRefreshableView().setEmptyView(emptyView);
    }
}
