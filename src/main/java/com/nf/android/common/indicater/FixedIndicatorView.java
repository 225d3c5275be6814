/*
 * Lays out one tab view per adapter item side by side at equal widths, keeps the current tab and
 * draws the scroll bar over the row. Tabs are rebuilt whenever the adapter is set or reports a
 * change. A tap goes through the click listener, then setCurrentItem, then the selected listener.
 * While the pager scrolls, onPageScrolled stores the left page and offset, which dispatchDraw uses
 * to slide and stretch the bar between two tabs, and the transition listener gets each tab's
 * selection percent.
 */
package com.nf.android.common.indicater;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.nf.android.common.indicater.slidebar.ScrollBar;

/**
 * Tabs that share the indicator's width equally, in one row. A tap selects a tab unless the click
 * listener handles it; the scroll bar is drawn under (or over) the current tab and follows the
 * pager while it scrolls.
 */
public class FixedIndicatorView extends LinearLayout implements IndicatorView {

    private IndicatorAdapter adapter;
    private ScrollBar scrollBar;
    private OnTransitionListener transitionListener;
    private OnItemClickListener itemClickListener;
    private OnItemSelectedListener itemSelectedListener;
    private int currentItem;
    private int scrollPosition;
    private float scrollOffset;

    /**
     * Registered only with the current adapter, so its change notices rebuild the tabs.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            buildTabs();
        }
    };

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        // The old adapter is unregistered so its later changes no longer rebuild these tabs.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        buildTabs();
    }

    private void buildTabs() {
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // The child already at this index is offered for reuse; if the adapter returns a
            // different view, it replaces the old one at the same index.
            View old = i < getChildCount() ? getChildAt(i) : null;
            View tab = adapter.getView(i, old, this);
            if (tab != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                // Zero width with weight 1 splits the row equally among the tabs.
                addView(tab, i, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            final int position = i;
            // Set on every build, reused views included, so each tab reports its current index.
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(v, position);
                }
            });
        }
        // Drops tabs left over from a larger earlier count.
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        // Keeps the current index in range: going from 5 tabs to 3 with item 4 current gives 2;
        // with no tabs it becomes 0.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        scrollPosition = currentItem;
        scrollOffset = 0;
        updateTabs();
    }

    private void onTabClick(View tab, int position) {
        // A click listener returning true ends the tap here: nothing is selected and the selected
        // listener is not called.
        if (itemClickListener != null && itemClickListener.onItemClick(tab, position)) {
            return;
        }
        // Read before setCurrentItem overwrites it, so the previous tab can be reported.
        int pre = currentItem;
        setCurrentItem(position, true);
        if (itemSelectedListener != null) {
            itemSelectedListener.onItemSelected(tab, position, pre);
        }
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        // Indexes outside the built tabs are ignored and leave the state as it was.
        if (item < 0 || item >= getChildCount()) {
            return;
        }
        currentItem = item;
        scrollPosition = item;
        scrollOffset = 0;
        updateTabs();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        if (transitionListener != null) {
            for (int i = 0; i < getChildCount(); i++) {
                float percent = 0;
                if (i == position) {
                    // Example: position 1 with offset 0.25 gives tab 1 a percent of 0.75, tab 2 of
                    // 0.25 and all others 0. The current item and selected states do not change
                    // here.
                    percent = 1 - positionOffset;
                } else if (i == position + 1) {
                    percent = positionOffset;
                }
                transitionListener.onTransition(getChildAt(i), i, percent);
            }
        }
        invalidate();
    }

    /**
     * Marks the current tab selected and styles every tab for its state.
     */
    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == currentItem);
            if (transitionListener != null) {
                transitionListener.onTransition(tab, i, i == currentItem ? 1 : 0);
            }
        }
        invalidate();
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        this.transitionListener = listener;
        // Styles all tabs at once so the new listener applies without waiting for a scroll.
        updateTabs();
    }

    @Override
    public void setOnIndicatorItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the bar lies on top of the tabs.
        super.dispatchDraw(canvas);
        if (scrollBar == null || scrollPosition < 0 || scrollPosition >= getChildCount()) {
            return;
        }
        View tab = getChildAt(scrollPosition);
        float left = tab.getLeft();
        float width = tab.getWidth();
        // Between pages the bar moves toward the next tab: this tab at left 0 and width 100, the
        // next at 100 and width 150, and offset 0.5 give left 50 and width 125.
        if (scrollOffset > 0 && scrollPosition + 1 < getChildCount()) {
            View next = getChildAt(scrollPosition + 1);
            left += (next.getLeft() - tab.getLeft()) * scrollOffset;
            width += (next.getWidth() - tab.getWidth()) * scrollOffset;
        }
        int barWidth = scrollBar.getWidth((int) width);
        int barHeight = scrollBar.getHeight(getHeight());
        int barLeft = (int) (left + (width - barWidth) / 2);
        // Any gravity but TOP puts the bar against the bottom edge.
        int top = scrollBar.getGravity() == ScrollBar.Gravity.TOP ? 0 : getHeight() - barHeight;
        scrollBar.draw(canvas, barLeft, top, barLeft + barWidth, top + barHeight);
    }
}
