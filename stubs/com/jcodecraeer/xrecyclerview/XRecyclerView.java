// Small replacement of the XRecyclerView library (com.jcodecraeer.xrecyclerview): a RecyclerView whose adapter is wrapped with a refresh header row and a LoadingMoreFooter row; a pull down from the top calls onRefresh, reaching the end calls onLoadMore.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int PULL_DISTANCE_DP = 60;

    private final LinearLayout refreshHeader;
    private final LinearLayout refreshContent;
    private final ImageView arrowView;
    private final TextView refreshText;
    private final LoadingMoreFooter footView;
    private final int touchSlop;
    private final int pullDistance;

    private LoadingListener loadingListener;
    private Adapter<?> innerAdapter;
    private WrapAdapter wrapAdapter;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingData;
    private boolean noMore;
    private int limitNumberToCallLoadMore = 1;
    private int refreshProgressStyle;
    private int loadingMoreProgressStyle;
    private float downY;
    private boolean pulling;

    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (wrapAdapter != null) {
                wrapAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // In this stub every range notification becomes a full notifyDataSetChanged, so item
            // animations are lost, whereas XRecyclerView passes range notifications on to its
            // wrapper.
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    };

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        pullDistance = (int) (PULL_DISTANCE_DP * density);

        refreshHeader = new LinearLayout(context);
        refreshHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        refreshContent = new LinearLayout(context);
        refreshContent.setGravity(Gravity.CENTER);
        int pad = (int) (12 * density);
        refreshContent.setPadding(pad, pad, pad, pad);
        refreshContent.setVisibility(View.GONE);
        arrowView = new ImageView(context);
        refreshContent.addView(arrowView);
        refreshText = new TextView(context);
        refreshText.setPadding(pad, 0, 0, 0);
        refreshContent.addView(refreshText);
        refreshHeader.addView(refreshContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        footView = new LoadingMoreFooter(context);
        footView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        if (loadingMoreEnabled != enabled) {
            loadingMoreEnabled = enabled;
            if (!enabled) {
                footView.setState(LoadingMoreFooter.STATE_COMPLETE);
            }
            if (wrapAdapter != null) {
                wrapAdapter.notifyDataSetChanged();
            }
        }
    }

    /** Kept for the caller; the stand-in draws one plain indicator whatever the style. */
    public void setRefreshProgressStyle(int style) {
        refreshProgressStyle = style;
    }

    /** Kept for the caller; the stand-in draws one plain indicator whatever the style. */
    public void setLoadingMoreProgressStyle(int style) {
        loadingMoreProgressStyle = style;
    }

    /** The arrow drawn in the refresh header while pulling. */
    public void setArrowImageView(int resId) {
        arrowView.setImageResource(resId);
    }

    public LoadingMoreFooter getDefaultFootView() {
        return footView;
    }

    /** Load more is asked for once the last visible row is within this many rows of the end. */
    public void setLimitNumberToCallLoadMore(int limit) {
        limitNumberToCallLoadMore = limit;
    }

    public void setNoMore(boolean noMore) {
        loadingData = false;
        this.noMore = noMore;
        footView.setState(noMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    public void refreshComplete() {
        // The header is hidden at once here, while XRecyclerView's header first shows a done state
        // briefly and then collapses.
        refreshing = false;
        refreshContent.setVisibility(View.GONE);
        setNoMore(false);
    }

    public void loadMoreComplete() {
        loadingData = false;
        footView.setState(LoadingMoreFooter.STATE_COMPLETE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(wrap(adapter));
    }

    @Override
    public void swapAdapter(Adapter adapter, boolean removeAndRecycleExistingViews) {
        super.swapAdapter(wrap(adapter), removeAndRecycleExistingViews);
    }

    private WrapAdapter wrap(Adapter<?> adapter) {
        if (innerAdapter != null) {
            innerAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        innerAdapter = adapter;
        if (adapter == null) {
            wrapAdapter = null;
            return null;
        }
        adapter.registerAdapterDataObserver(dataObserver);
        wrapAdapter = new WrapAdapter();
        return wrapAdapter;
    }

    /** The adapter given to setAdapter, not the wrapper around it. */
    @Override
    public Adapter getAdapter() {
        return innerAdapter;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (pullRefreshEnabled && !refreshing && loadingListener != null
                        && dy > touchSlop && isOnTop()) {
                    pulling = true;
                    // The header appears at full height as soon as the pull passes the touch slop,
                    // while XRecyclerView's header grows with the finger and animates back.
                    showHeader(dy >= pullDistance ? "释放立即刷新" : "下拉刷新", true);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pulling) {
                    pulling = false;
                    if (event.getY() - downY >= pullDistance) {
                        refreshing = true;
                        showHeader("正在刷新…", false);
                        loadingListener.onRefresh();
                    } else {
                        refreshContent.setVisibility(View.GONE);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (pulling && !refreshing) {
                    refreshContent.setVisibility(View.GONE);
                }
                pulling = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /** Whether the list shows its first row: the header row is attached and not scrolled off. */
    private boolean isOnTop() {
        return refreshHeader.getParent() == this && refreshHeader.getTop() >= getPaddingTop();
    }

    private void showHeader(String text, boolean arrow) {
        refreshText.setText(text);
        arrowView.setVisibility(arrow ? View.VISIBLE : View.GONE);
        refreshContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || loadingData || !loadingMoreEnabled
                || noMore || refreshing || wrapAdapter == null) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        // Only LinearLayoutManager and its subclasses trigger load more here, while XRecyclerView
        // also handles StaggeredGridLayoutManager.
        if (!(layoutManager instanceof LinearLayoutManager) || layoutManager.getChildCount() == 0) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        if (lastVisible >= wrapAdapter.getItemCount() - 1 - limitNumberToCallLoadMore) {
            loadingData = true;
            footView.setState(LoadingMoreFooter.STATE_LOADING);
            loadingListener.onLoadMore();
        }
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** Header row, the given adapter's rows, then the footer row while load more is enabled. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private class WrapAdapter extends Adapter<ViewHolder> {

        // The wrapper sets no span size for the header and footer, so under a GridLayoutManager
        // each takes one cell, while XRecyclerView makes them span the full row.
        private boolean isFooter(int position) {
            return loadingMoreEnabled && position == getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            return 1 + innerAdapter.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (isFooter(position)) {
                return TYPE_FOOTER;
            }
            return innerAdapter.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new SimpleViewHolder(refreshHeader);
            }
            if (viewType == TYPE_FOOTER) {
                return new SimpleViewHolder(footView);
            }
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position == 0 || isFooter(position)) {
                return;
            }
            ((Adapter) innerAdapter).onBindViewHolder(holder, position - 1);
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!(holder instanceof SimpleViewHolder)) {
                ((Adapter) innerAdapter).onViewRecycled(holder);
            }
        }
    }
}
