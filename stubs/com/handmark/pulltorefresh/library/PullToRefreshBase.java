// Small replacement of the PullToRefresh library's (handmark fork) PullToRefreshBase: a vertical container around the real scrolling view; a pull from the start or end, or setRefreshing(), calls the refresh listener, and onRefreshComplete() ends it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** A pull longer than this many pixels (times the density) starts a refresh when released. */
    private static final int PULL_DISTANCE_DP = 60;

    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing;
    private final int touchSlop;
    private final int pullDistance;
    private float downY;
    /** 1 while pulling from the start, -1 while pulling from the end, 0 otherwise. */
    private int pullDirection;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) (PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Builds the scrolling view this container wraps. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Shows or hides the "refreshing" indicator; start is true for the top one. */
    protected abstract void showRefreshingIndicator(boolean start, boolean show);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    /** Starts a refresh as a pull from the start would (from the end when only that is allowed). */
    public void setRefreshing(boolean doScroll) {
        // doScroll is ignored in this stub; in the PullToRefresh library a true value scrolls the
        // refreshing header or footer into view.
        if (!refreshing) {
            startRefresh(!(mode == Mode.PULL_FROM_END));
        }
    }

    public void onRefreshComplete() {
        if (refreshing) {
            refreshing = false;
            showRefreshingIndicator(true, false);
            showRefreshingIndicator(false, false);
        }
    }

    private void startRefresh(boolean fromStart) {
        refreshing = true;
        showRefreshingIndicator(fromStart, true);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private boolean readyForPullStart() {
        return !refreshableView.canScrollVertically(-1);
    }

    private boolean readyForPullEnd() {
        return !refreshableView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (dy > touchSlop && mode.permitsPullFromStart() && readyForPullStart()) {
                    // The refresh listener is never called with a partial pull in this stub, and
                    // the content does not move with the finger; the library drags the list along
                    // and shows its loading layout while the user pulls.
                    pullDirection = 1;
                } else if (dy < -touchSlop && mode.permitsPullFromEnd() && readyForPullEnd()) {
                    pullDirection = -1;
                }
                return pullDirection != 0;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pullDirection == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                return true;
            case MotionEvent.ACTION_UP:
                float pulled = (event.getY() - downY) * pullDirection;
                boolean fromStart = pullDirection > 0;
                pullDirection = 0;
                if (pulled >= pullDistance && !refreshing) {
                    startRefresh(fromStart);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pullDirection = 0;
                return true;
            default:
                return true;
        }
    }
}
