/*
 * Holds the settings for building a tab indicator as plain properties; several names are aliases
 * that read or write the same field, such as getTabs and getTabItems or setColorStyle and
 * setTransitionListener. Nothing here checks the values or applies them to a view.
 */
package com.nf.android.common.indicater.slidebar;

import android.view.Gravity;

import com.nf.android.common.indicater.IndicatorView;

/**
 * What a tab indicator shows: its tabs, the scroll bar, how the tabs change while selected, where
 * the tab icons sit (Gravity.TOP or Gravity.BOTTOM) and the tab height.
 */
public class IndicatorConfig {

    /**
     * Starts as an empty array, so a fresh config reports no tabs rather than null.
     */
    private TabItem[] tabItems = new TabItem[0];
    /**
     * Null until a bar is set.
     */
    private ScrollBar scrollBar;
    private IndicatorView.OnTransitionListener transitionListener;
    /**
     * Holds android.view.Gravity constants, not the ScrollBar.Gravity enum.
     */
    private int gravity = Gravity.TOP;
    /**
     * 0 until set.
     */
    private int height;

    public TabItem[] getTabItems() {
        return tabItems;
    }

    public TabItem[] getTabs() {
        return tabItems;
    }

    public void setTabItems(TabItem[] tabItems) {
        this.tabItems = tabItems;
    }

    public void setTabs(TabItem[] tabItems) {
        setTabItems(tabItems);
    }

    public ScrollBar getScrollBar() {
        return scrollBar;
    }

    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
    }

    public IndicatorView.OnTransitionListener getTransitionListener() {
        return transitionListener;
    }

    public IndicatorView.OnTransitionListener getOnTransitionListener() {
        return transitionListener;
    }

    public void setTransitionListener(IndicatorView.OnTransitionListener transitionListener) {
        this.transitionListener = transitionListener;
    }

    /**
     * The colour style is the transition that colours and sizes the tab texts.
     */
    public void setColorStyle(IndicatorView.OnTransitionListener colorStyle) {
        // Accepts any transition listener; IndicatorColorStyle fits because it extends
        // TextColorSizeTransition.
        setTransitionListener(colorStyle);
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTabHeight(int height) {
        setHeight(height);
    }

    /**
     * One tab: its title and an optional icon (0 for none).
     */
    public static class TabItem {

        private String title;
        /**
         * 0 means no icon; a new item also starts with a null title.
         */
        private int iconResId;

        public String getTitle() {
            return title;
        }

        public String getName() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setName(String title) {
            setTitle(title);
        }

        public void setText(String title) {
            setTitle(title);
        }

        public int getIconResId() {
            return iconResId;
        }

        public void setIconResId(int iconResId) {
            this.iconResId = iconResId;
        }
    }
}
