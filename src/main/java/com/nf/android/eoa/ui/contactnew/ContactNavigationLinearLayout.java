/*
 * Horizontal breadcrumb bar built from AbsNavigationItem entries. The navigationItems list is the
 * single source of truth: addItem, resetWith, popItem and clicks change it, and then rebuild
 * discards all child views and creates one view per entry, with " > " separators between them. The
 * last entry is the level shown and is not selected; every earlier entry is selected and acts as a
 * link. Clicking a link trims the path back to it before the listener is told, so the listener
 * sees the shortened path.
 */
package com.nf.android.eoa.ui.contactnew;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal path of navigation items ("company > department > ..."). Clicking an earlier item
 * drops the items after it and reports it to the listener.
 */
public class ContactNavigationLinearLayout extends LinearLayout {

    public interface NavigationItemListener {
        void onNavigationItemClick(AbsNavigationItem item);
    }

    private final List<AbsNavigationItem> navigationItems = new ArrayList<>();
    private NavigationItemListener listener;

    public ContactNavigationLinearLayout(Context context) {
        super(context);
        init();
    }

    public ContactNavigationLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContactNavigationLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setNativationItemClickListener(NavigationItemListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the path and starts it again with this single item.
     */
    public void resetWith(AbsNavigationItem item) {
        navigationItems.clear();
        // addItem finds the list empty here, so no earlier entry is marked as a link.
        addItem(item);
    }

    /**
     * Appends an item as the level shown; the item before it becomes a link.
     */
    public void addItem(AbsNavigationItem item) {
        if (!navigationItems.isEmpty()) {
            // The entry that was the level shown becomes a link.
            navigationItems.get(navigationItems.size() - 1).setSelected(true);
        }
        // Cleared even if the item arrives selected, for example an item reused from an earlier
        // path.
        item.setSelected(false);
        navigationItems.add(item);
        rebuild();
    }

    /**
     * Drops the last item and returns the one before it, which is the level shown now. With a
     * single item nothing is dropped and that item is returned; with none, null.
     */
    public AbsNavigationItem popItem() {
        if (navigationItems.isEmpty()) {
            return null;
        }
        // The root entry is never removed, so at the top level the same root is returned on every
        // call.
        if (navigationItems.size() > 1) {
            navigationItems.remove(navigationItems.size() - 1);
        }
        AbsNavigationItem last = navigationItems.get(navigationItems.size() - 1);
        // For example, A > B > C pops to A > B, and B, no longer a link, is returned.
        last.setSelected(false);
        rebuild();
        return last;
    }

    public List<AbsNavigationItem> getItems() {
        // The live list is returned; changing it directly skips rebuild and leaves the selected
        // flags unchanged.
        return navigationItems;
    }

    private void onItemClick(AbsNavigationItem item) {
        int index = navigationItems.indexOf(item);
        // the level shown (the last item) is not a link
        if (index < 0 || index == navigationItems.size() - 1) {
            return;
        }
        // For example, with A > B > C > D, a click on B (index 1) removes D and then C, leaving A
        // > B.
        while (navigationItems.size() > index + 1) {
            navigationItems.remove(navigationItems.size() - 1);
        }
        item.setSelected(false);
        rebuild();
        // The listener runs after rebuild, so getItems already returns the trimmed path.
        if (listener != null) {
            listener.onNavigationItemClick(item);
        }
    }

    private void rebuild() {
        // Every change recreates all the views; none are reused.
        removeAllViews();
        for (int i = 0; i < navigationItems.size(); i++) {
            final AbsNavigationItem item = navigationItems.get(i);
            // Separators go before every entry except the first, so n entries get n - 1
            // separators.
            if (i > 0) {
                TextView separator = new TextView(getContext());
                separator.setText(" > ");
                separator.setTextSize(16);
                addView(separator);
            }
            // Each rebuild binds a fresh listener to this entry before its view is created.
            item.setClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(item);
                }
            });
            View view = item.createView();
            // applies the link state to the new view
            item.setSelected(item.isSelected());
            addView(view);
        }
    }
}
