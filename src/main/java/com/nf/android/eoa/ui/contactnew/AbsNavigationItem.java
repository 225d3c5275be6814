/*
 * Base for one navigation bar entry. Subclasses build its view and give its tag, while the bar
 * sets its click listener and its selected flag; a selected entry is a link back to an earlier
 * level.
 */
package com.nf.android.eoa.ui.contactnew;

import android.content.Context;
import android.view.View;

/**
 * One entry of the navigation bar above the contact list (e.g. a department). A selected entry is
 * a link back to its level; the last entry, the level shown, is not selected.
 */
public abstract class AbsNavigationItem {

    protected Context context;

    /**
     * Set by the navigation bar before createView, so the created view reports its clicks.
     */
    protected View.OnClickListener clickListener;

    /**
     * True for every entry except the last; ContactNavigationLinearLayout keeps it up to date
     * through addItem, popItem and clicks.
     */
    private boolean selected;

    public AbsNavigationItem(Context context) {
        this.context = context;
    }

    /**
     * Only stores the flag; a subclass that styles its view by this flag must apply the styling
     * itself.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Builds the view shown in the navigation bar.
     */
    public abstract View createView();

    /**
     * Identifies the entry, e.g. the department id.
     */
    public abstract String getTag();
}
