/*
 * assistActivity attaches a global layout listener to the first child of the activity's content
 * view. On every layout pass the listener measures how much of the window is visible below the
 * content's top and sets the child's height to match. The instance lives on only through that
 * listener, and usableHeightPrevious keeps it from applying the same height twice.
 */
package com.nf.android.eoa.dsbridge;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Keeps the content of a screen above the soft keyboard where the window does not resize for it
 * (immersive screens): when the visible part of the window shrinks by more than a quarter, the
 * content is given the visible height; when the keyboard goes, it fills the window again.
 */
public class AndroidBug5497Workaround {

    private final ViewGroup content;
    private final View child;
    /**
     * Last usable height applied; it starts at 0, so the first layout with a positive height is
     * always applied.
     */
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null || content.getChildCount() == 0) {
            return;
        }
        new AndroidBug5497Workaround(content);
    }

    private AndroidBug5497Workaround(ViewGroup content) {
        this.content = content;
        this.child = content.getChildAt(0);
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeChild();
            }
        });
    }

    private void resizeChild() {
        Rect visible = new Rect();
        child.getWindowVisibleDisplayFrame(visible);
        int[] location = new int[2];
        content.getLocationInWindow(location);
        // Visible height below the content's top edge in window coordinates: a visible bottom of
        // 1200 with the content starting at 80 gives 1120.
        int usableHeightNow = visible.bottom - location[1];
        // Skipping an unchanged height matters because requestLayout brings another global layout
        // pass; without this check every pass would request yet another.
        if (usableHeightNow == usableHeightPrevious || usableHeightNow <= 0) {
            return;
        }
        int fullHeight = content.getRootView().getHeight() - location[1];
        ViewGroup.LayoutParams params = child.getLayoutParams();
        // More than a quarter hidden counts as the keyboard showing: full height 1800 and usable
        // 1000 hide 800, which is more than 450, so the child gets 1000.
        if (fullHeight - usableHeightNow > fullHeight / 4) {
            // the keyboard is showing
            params.height = usableHeightNow;
        } else {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        child.requestLayout();
        usableHeightPrevious = usableHeightNow;
    }
}
