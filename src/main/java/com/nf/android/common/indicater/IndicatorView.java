/*
 * Defines what a tab indicator must offer to stay in step with a pager: an adapter for the tab
 * views, the current item, scroll progress, a scroll bar and listeners for taps, selections and
 * each tab's selection percent. The nested IndicatorAdapter lets its implementer notify registered
 * observers, which the indicator uses to rebuild its tabs.
 */
package com.nf.android.common.indicater;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.nf.android.common.indicater.slidebar.ScrollBar;

/**
 * A row of tabs showing which page of a pager is current. The tabs come from an adapter; a
 * scroll bar marks the current tab and a transition listener styles each tab by how selected it
 * is while the pages scroll.
 */
public interface IndicatorView {

    void setAdapter(IndicatorAdapter adapter);

    void setCurrentItem(int item, boolean anim);

    /**
     * Follows the pager while it scrolls: position is the left page, offset how far the next one
     * has come in (0 to 1).
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void setScrollBar(ScrollBar scrollBar);

    void setOnTransitionListener(OnTransitionListener listener);

    /**
     * Called when the user taps a tab, before the tab is selected.
     */
    void setOnIndicatorItemClickListener(OnItemClickListener listener);

    /**
     * Called when a tab becomes the selected one by a tap.
     */
    void setOnItemSelectListener(OnItemSelectedListener listener);

    interface OnItemClickListener {
        /**
         * @return true when the tap is handled here and the tab must not be selected
         */
        boolean onItemClick(View clickItemView, int position);
    }

    interface OnItemSelectedListener {
        /**
         * select is the newly chosen tab and preSelect the one that was current before the tap.
         */
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    interface OnTransitionListener {
        /**
         * @param selectPercent 1 for the selected tab, 0 for the others, in between while moving
         */
        void onTransition(View view, int position, float selectPercent);
    }

    /**
     * Makes the tab views; notifyDataSetChanged asks the indicator to build them again.
     */
    abstract class IndicatorAdapter {

        /**
         * Tracks the indicators watching this adapter; notifyDataSetChanged calls onChanged on
         * each registered observer.
         */
        private final DataSetObservable observable = new DataSetObservable();

        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);

        /**
         * An indicator registers here when given the adapter and must unregister when it is
         * replaced, or it keeps receiving changes.
         */
        public void registerDataSetObserver(DataSetObserver observer) {
            observable.registerObserver(observer);
        }

        public void unregisterDataSetObserver(DataSetObserver observer) {
            observable.unregisterObserver(observer);
        }

        public void notifyDataSetChanged() {
            observable.notifyChanged();
        }
    }
}
