/*
 * Shows a focusable, full-width popup built from an inflated layout wrapped in a FrameLayout, and
 * tapping anywhere on that layout dismisses it. A flag guards dismiss so that its work runs at
 * most once per instance, and only while the popup is showing. That work starts the dim animator
 * when both it and an anchor are set, removes any overlay view from the window manager, and then
 * performs the normal PopupWindow dismissal.
 */
package com.nf.android.eoa.ui.studenttrain;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.baidu.ocr.ui.R;

public class StudentGradePopWindow extends PopupWindow {
    private WindowManager windowManager;
    private ObjectAnimator dimAnimator;
    private FrameLayout rootLayout;
    private View anchorView, shadowView;
    private boolean dismissing = false;

    public StudentGradePopWindow(Context context) {
        // This convenience constructor passes default arguments, including a translucent black
        // colour with alpha 77.
        this(context, -1, 14, Color.argb(77, 0, 0, 0));
    }

    public StudentGradePopWindow(Context ctx, int width, int height, int dimingColor) {
        super(ctx);
        windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable());
        rootLayout = new FrameLayout(ctx);
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        rootLayout.addView(View.inflate(ctx, R.layout.pop_bulletin, null), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT size values.
        setWidth(-1);
        setHeight(-2);
        setContentView(rootLayout);
        rootLayout.setOnClickListener(view -> dismiss());
    }

    private void removeOverlay() {
        if (shadowView != null) {
            // removeViewImmediate detaches the view synchronously. Clearing the field stops a
            // second call from trying to remove it again.
            windowManager.removeViewImmediate(shadowView);
            shadowView = null;
        }
    }

    @Override
    public void dismiss() {
        if (!dismissing && isShowing()) {
            dismissing = true;
            if (anchorView != null && dimAnimator != null) {
                dimAnimator.start();
            }
            removeOverlay();
            super.dismiss();
        }
    }
}
