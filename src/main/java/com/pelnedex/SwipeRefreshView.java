/*
 * Swipe-refresh container that asks for the next page when its first child, a ListView or
 * RecyclerView, is dragged upward past the touch slop at its last row. The child is found on
 * layout and given a scroll listener. That listener and each ACTION_MOVE call shouldLoadMore,
 * which also requires no load in flight and at least itemCount rows. triggerLoadMore sets loading
 * and calls the listener. setLoading(false) must follow, to remove any footer and reset the drag
 * so another load can start.
 */
package com.pelnedex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.handmark.pulltorefresh.library.R;

/**
 * Swipe refresh layout that also asks for more data when its ListView or RecyclerView child is
 * pulled up at the last row.
 */
public class SwipeRefreshView extends SwipeRefreshLayout {

    private static final String TAG = SwipeRefreshView.class.getSimpleName();

    /**
     * View-local y of the last DOWN and of the latest MOVE or UP; their difference is the upward
     * drag.
     */
    private float downY, upY;
    private final int touchSlop;
    private boolean loading;

    private ListView listView;
    private RecyclerView recyclerView;

    private final View footerView;

    /**
     * Minimum row count for paging; with fewer rows shouldLoadMore never reports the last row.
     */
    private int itemCount = 10;

    private OnLoadMoreListener loadMoreListener;

    /**
     * 初始化数据
     */
    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The same footer instance is added and removed by setLoading.
        footerView = View.inflate(context, R.layout.view_footer, null);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // 设置下拉圆圈的背景
        setProgressBackgroundColorSchemeResource(android.R.color.white);
        // 设置下拉圆圈上的颜色
        setColorSchemeResources(R.color.tab_title_text_color);
    }

    private void attachListViewListener() {
        // Replaces any scroll listener the ListView already had.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Checked only when the scroll state changes, such as when a fling settles, not on
                // every scrolled pixel.
                if (shouldLoadMore()) {
                    triggerLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void attachRecyclerListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (shouldLoadMore()) {
                    triggerLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @RequiresApi(api = 11)
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;

            case MotionEvent.ACTION_UP:
                upY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Checking during the move lets a load start while the finger is still down.
                upY = ev.getY();
                if (shouldLoadMore()) {
                    triggerLoadMore();
                }
                break;

            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Binding happens once. A child 0 of any other type leaves both fields null, so
        // shouldLoadMore always returns false.
        if (listView == null && recyclerView == null) {
            if (getChildCount() > 0) {
                if (getChildAt(0) instanceof ListView) {
                    listView = (ListView) getChildAt(0);
                    // 设置ListView滑动监听
                    attachListViewListener();
                } else if (getChildAt(0) instanceof RecyclerView) {
                    recyclerView = (RecyclerView) getChildAt(0);
                    // 设置Recycler滑动监听
                    attachRecyclerListener();
                }
            }
        }
    }

    // 设置每页条数 不设置默认10条
    public void setItemCount(int count) {
        // Zero or less turns the minimum off. For a ListView the else branch applies, and for a
        // RecyclerView any item count is already >= such a value.
        itemCount = count;
    }

    /**
     * 是否正在加载中
     *
     * @param loading true 正在加载中 false 加载完毕
     */
    public void setLoading(boolean loading) {
        // A ListView child shows the footer while loading; a RecyclerView child has none.
        // Clearing resets the drag distance.
        this.loading = loading;
        if (loading) {
            if (listView != null) {
                listView.addFooterView(footerView);
            }
        } else {
            if (listView != null) {
                listView.removeFooterView(footerView);
            }
            downY = upY = 0;
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * 加载更多的监听器
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * 判断是否满足加载更多的条件
     */
    private boolean shouldLoadMore() {
        // Example: touchSlop 8, downY 500 and upY 480 give 20 >= 8, so the drag counts; a downward
        // drag gives a negative value and never does.
        boolean moveEnough = downY - upY >= touchSlop;
        boolean isLast = false;
        if (listView != null && listView.getAdapter() != null) {
            if (itemCount > 0) {
                int count = listView.getAdapter().getCount();
                // Example: itemCount 10 and 7 rows means a page shorter than full, so isLast stays
                // false.
                if (count >= itemCount) {
                    isLast = listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1;
                }
            } else {
                isLast = listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1;
            }
        } else if (recyclerView != null && recyclerView.getAdapter() != null) {
            // The same minimum holds; a RecyclerView is at its last row once it can scroll down
            // no further.
            if (recyclerView.getAdapter().getItemCount() >= itemCount) {
                // canScrollVertically(1) asks whether the view can still scroll toward the bottom.
                isLast = !recyclerView.canScrollVertically(1);
            }
        }
        boolean notLoading = !loading;
        return moveEnough && isLast && notLoading;
    }

    /**
     * 回调加载更多方法
     */
    private void triggerLoadMore() {
        System.out.println("加载数据...");
        if (loadMoreListener != null) {
            // loading is set before the callback, so checks made during onLoadMore see a load in
            // flight and skip.
            setLoading(true);
            loadMoreListener.onLoadMore();
        }
    }
}
