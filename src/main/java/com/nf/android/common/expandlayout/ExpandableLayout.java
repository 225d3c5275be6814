/*
 * Shows its content at a fraction of its full height, from 0 (hidden) to 1 (full), and moves there
 * either at once or with a 300 ms animation. setExpanded records the target, stops any running
 * animation and drives setExpansion, which stores the fraction, hides the view at 0 and asks for a
 * new layout; onMeasure then scales the measured height by it.
 */
package com.nf.android.common.expandlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame that folds its content away to no height and unfolds it again, sliding when asked to.
 * It starts collapsed.
 */
public class ExpandableLayout extends FrameLayout {

    private static final long DURATION = 300;

    /**
     * Fraction of the full height shown; it starts at 0, so the measured height is 0 until
     * expanded.
     */
    private float expansion;
    private boolean expanded;
    private ValueAnimator animator;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        expand(true);
    }

    public void expand(boolean animate) {
        setExpanded(true, animate);
    }

    public void collapse(boolean animate) {
        setExpanded(false, animate);
    }

    public void setExpanded(boolean expand, boolean animate) {
        expanded = expand;
        // Cancelled first so an earlier animation cannot keep writing its values over the new one.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        float target = expand ? 1f : 0f;
        if (!animate) {
            setExpansion(target);
            return;
        }
        // Starts from the current fraction, so reversing midway at 0.4 animates from 0.4 to 0 over
        // the full duration.
        animator = ValueAnimator.ofFloat(expansion, target);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setExpansion((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setExpansion(float expansion) {
        this.expansion = expansion;
        setVisibility(expansion == 0 ? GONE : VISIBLE);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are measured at full size, then only the height is scaled: 200 px at 0.5 gives
        // 100 px.
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * expansion));
    }
}
