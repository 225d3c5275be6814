// Small replacement of the PullToRefresh library's (handmark fork) PullToRefreshListView: a pull-to-refresh container around a ListView (refresh rows as header and footer).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    private ScrollView parentScrollView;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The attrs are not passed to the ListView here, unlike the library, which builds its
        // internal list with them, so ListView attributes set in the layout XML are lost.
        ListView list = new ListView(context);
        return addRefreshRows(context, list);
    }

    /**
     * For a list placed inside a ScrollView: while a finger is on the list, the ScrollView does
     * not take the gesture, so the list scrolls and pulls by itself.
     */
    public void setParentScrollView(ScrollView scrollView) {
        parentScrollView = scrollView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (parentScrollView != null) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                parentScrollView.requestDisallowInterceptTouchEvent(true);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                parentScrollView.requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
