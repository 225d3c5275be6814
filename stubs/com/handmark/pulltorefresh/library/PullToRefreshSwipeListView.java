// Small replacement of the PullToRefresh library fork's PullToRefreshSwipeListView: a pull-to-refresh container around a SwipeListView (refresh rows as header and footer).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

public class PullToRefreshSwipeListView extends PullToRefreshAdapterViewBase<SwipeListView> {

    public PullToRefreshSwipeListView(Context context) {
        super(context);
    }

    public PullToRefreshSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected SwipeListView createRefreshableView(Context context, AttributeSet attrs) {
        return addRefreshRows(context, new SwipeListView(context));
    }
}
