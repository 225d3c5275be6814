/*
 * Swipe-refresh container that adds pull-up paging to a ListView child. It binds the first child
 * on layout and records finger positions from dispatched touch events. Loading starts when the
 * last row is visible, no load is running, and the finger has moved up at least the touch slop. A
 * load shows a footer and calls the listener. Callers must then call setLoading(false), which
 * removes the footer and clears the recorded travel so the next load needs a fresh drag.
 */
package com.pelnedex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.handmark.pulltorefresh.library.R;

/**
 * 自定义SwipeRefreshLayout
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    /**
     * Bound in onLayout from child 0; stays null if that child is not a ListView.
     */
    private ListView listView;
    /**
     * Blocks a second onLoad while one is in flight.
     */
    private boolean loading = false;
    private int touchDownY;
    /**
     * Set on every ACTION_MOVE and compared with touchDownY to measure upward travel.
     */
    private int touchUpY;
    private int touchSlop;
    private View footerView;

    private OnLoadListener loadListener;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Inflated once without a parent and reused for every add and remove.
        this.footerView = LayoutInflater.from(context).inflate(R.layout.view_footer, null, false);
    }

    // 是否应该加载更多
    private boolean shouldLoadMore() {
        // All three checks must hold. Example: with slop 8, a down at 900 and a last move at 880
        // give 20 >= 8, so a pull-up at the last row loads.
        return isListAtBottom() && !loading && hasPulledEnough();
    }

    /**
     * 绑定listView, 设置滚动监听
     */
    private void attachListView() {
        // Only child 0 is examined.
        if (getChildCount() > 0) {
            View child0 = getChildAt(0);
            if (child0 instanceof ListView) {
                this.listView = (ListView) child0;
                listView.setOnScrollListener(this);
            }
        }
    }

    /**
     * 滚动到底部
     */
    private boolean isListAtBottom() {
        return listView != null &&
                listView.getAdapter() != null &&
                listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1;
    }

    // 上拉至少多少距离
    private boolean hasPulledEnough() {
        // Positive only for upward motion, since screen y grows downward. Raw coordinates keep the
        // values independent of this view's position.
        return touchDownY - touchUpY >= touchSlop;
    }

    // 触发加载
    private void triggerLoad() {
        if (this.loadListener != null) {
            setLoading(true);
            loadListener.onLoad();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:

                // Checked on lift, so a finished pull-up can trigger even when the list itself did
                // not scroll.
                if (shouldLoadMore()) { // 上拉加载更多
                    triggerLoad();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                touchUpY = (int) ev.getRawY();
                break;

            default:
                break;
        }

        // Events still reach the superclass, so refresh and child scrolling behave as usual.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Attaches once; later layouts skip this.
        if (listView == null) {
            attachListView();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Also checked on each scroll callback, using the travel recorded for the current gesture.
        if (shouldLoadMore()) {
            triggerLoad();
        }
    }

    /**
     * 设置加载状态
     *
     * @param loading true - 正在加载, false - 加载完毕
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        if (this.loading) {
            // The footer shows a loading row below the last item while the load runs.
            listView.addFooterView(footerView);
        } else {
            listView.removeFooterView(footerView);
            // Zeroing the travel makes hasPulledEnough false until a new drag, so scrolling right
            // after a load does not fire another one.
            touchDownY = touchUpY = 0;
        }
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public interface OnLoadListener {
        /**
         * 当上拉加载更多的时候触发.
         */
        void onLoad();
    }

}
