/*
 * Animates a floating action button menu. The main button toggles two option buttons, which grow
 * out along a 100 dp circle around it while their labels scale in, the main button turns 45
 * degrees, and an overlay appears behind. The constructor finds the views, hides both option
 * groups, binds clicks, reads the main button width after layout and prebuilds the expand and
 * collapse animator arrays. Each toggle plays one array in a fresh AnimatorSet, and the end of the
 * first option's collapse hides the groups and the overlay. Option clicks collapse the menu and
 * report index and label text to a MenuListener.
 */
package com.nf.android.eoa.ui.studenttrain;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nf.android.common.utils.DensityUtils;
import com.nf.android.eoa.R;

public class FabMenu {
    private ViewGroup parent;
    private ConstraintLayout overlayLayout;
    private FloatingActionButton mainFab, optionOneFab, optionTwoFab;
    private TextView optionOneLabel, optionTwoLabel;
    private Group firstGroup, secondGroup;
    private AnimatorSet animatorSet;
    private Animator[] expandAnimators, collapseAnimators;
    /**
     * radius is the circle distance in pixels; mainButtonWidth is the full size each option button
     * grows to.
     */
    private int radius, mainButtonWidth;
    private MenuListener listener;
    Context context;

    public FabMenu(Context ctx, ViewGroup parent) {
        this.context = ctx;
        this.parent = parent;

        findViews();
        bindListeners();

        // The width is read in a posted runnable because it is only measured after layout. Until
        // then it is 0, and the options would animate at zero size.
        mainFab.post(new Runnable() {
            @Override
            public void run() {
                mainButtonWidth = mainFab.getMeasuredWidth();
            }
        });

        radius = DensityUtils.dpToPx(ctx, 100);
        expandAnimators = createAnimators(true);
        collapseAnimators = createAnimators(false);
        animatorSet = new AnimatorSet();
    }

    private void bindListeners() {
        mainFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored while an animation runs, so expand and collapse never overlap.
                if (animatorSet != null && animatorSet.isRunning()) return;

                // The first group's visibility tells the state apart: it is GONE after a finished
                // collapse and VISIBLE from the start of an expand.
                if (firstGroup.getVisibility() != View.VISIBLE) {
                    overlayLayout.setVisibility(View.VISIBLE);

                    animatorSet = new AnimatorSet();
                    animatorSet.playTogether(expandAnimators);
                    animatorSet.start();
                } else {
                    animatorSet = new AnimatorSet();
                    animatorSet.playTogether(collapseAnimators);
                    animatorSet.start();
                }
            }
        });

        optionOneFab.setOnClickListener(v -> {
            collapse();
            if (listener != null)
                listener.onOptionClick(0, optionOneLabel.getText().toString());
        });

        optionTwoFab.setOnClickListener(v -> {
            collapse();
            if (listener != null)
                listener.onOptionClick(1, optionTwoLabel.getText().toString());
        });

        // Overlay taps are only forwarded; closing the menu is left to the listener, for example
        // by calling collapse.
        overlayLayout.setOnClickListener(v -> {
            if (listener != null)
                listener.onOverlayClick();
        });
    }

    public void collapse() {
        // Plays the collapse set without checking state, so it also runs when the menu is already
        // collapsed; its end then hides the groups and overlay again.
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(collapseAnimators);
        animatorSet.start();
    }

    private void findViews() {
        mainFab = parent.findViewById(R.id.addMemberBtn);
        optionOneFab = parent.findViewById(R.id.option1);
        optionOneLabel = parent.findViewById(R.id.option1Text);
        optionTwoFab = parent.findViewById(R.id.option2);
        optionTwoLabel = parent.findViewById(R.id.option2Text);
        firstGroup = parent.findViewById(R.id.firstGroup);
        secondGroup = parent.findViewById(R.id.secondGroup);
        overlayLayout = parent.findViewById(R.id.overlayLayer);

        setGroupsVisible(false);
    }

    private void setGroupsVisible(boolean isGroupVisible) {
        firstGroup.setVisibility(isGroupVisible ? View.VISIBLE : View.GONE);
        secondGroup.setVisibility(isGroupVisible ? View.VISIBLE : View.GONE);
    }

    private Animator[] createAnimators(boolean isExpand) {
        // The same seven animators are replayed on every toggle. Expand passes false to
        // createItemAnimator, which there means grow from 0 to 1; collapse passes true.
        Animator[] animatorArray = new Animator[7];
        // createItemAnimator adds 270 to these angles, giving 280 and 350 degrees on the circle
        // constraint, so both options sit up and to the left of the main button.
        animatorArray[0] = createItemAnimator(optionOneFab, !isExpand, firstGroup, 10);
        animatorArray[1] = createItemAnimator(optionTwoFab, !isExpand, secondGroup, 80);
        // Labels scale on both axes from 0 to 1 on expand and from 1 to 0 on collapse.
        animatorArray[2] = ObjectAnimator.ofFloat(optionOneLabel, "scaleX", isExpand ? 0 : 1, isExpand ? 1 : 0);
        animatorArray[3] = ObjectAnimator.ofFloat(optionOneLabel, "scaleY", isExpand ? 0 : 1, isExpand ? 1 : 0);
        animatorArray[4] = ObjectAnimator.ofFloat(optionTwoLabel, "scaleX", isExpand ? 0 : 1, isExpand ? 1 : 0);
        animatorArray[5] = ObjectAnimator.ofFloat(optionTwoLabel, "scaleY", isExpand ? 0 : 1, isExpand ? 1 : 0);
        // The main button turns from 0 to 45 degrees on expand and back on collapse.
        animatorArray[6] = ObjectAnimator.ofFloat(mainFab, "rotation", isExpand ? 0f : 45f, isExpand ? 45f : 0f);

        return animatorArray;
    }

    /* 隐藏的按钮（被group）展开时，通过changeListener修改布局同步两个按钮的大小
     * */
    private ValueAnimator createItemAnimator(final FloatingActionButton button, boolean isExpand, final Group group, final int angle) {
        ValueAnimator animator;
        // Here isExpand true means shrinking from 1 to 0, which is the collapse run; false grows
        // from 0 to 1.
        if (isExpand) {
            animator = ValueAnimator.ofFloat(1.0f, 0.0f);
        } else {
            animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        }

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                ConstraintLayout.LayoutParams layoutParams =
                        (ConstraintLayout.LayoutParams) button.getLayoutParams();
                // Each frame scales distance and size by the same value. For example, with radius
                // 300 px and a 160 px main button, value 0.5 gives circleRadius 150 and a button
                // 80 px square.
                layoutParams.circleRadius = (int) (radius * value);
                layoutParams.circleAngle = angle + 270.0f;
                layoutParams.width = (int) (mainButtonWidth * value);
                layoutParams.height = (int) (mainButtonWidth * value);
                button.setLayoutParams(layoutParams);
            }
        });

        animator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The group is shown at the start of both directions, so the button stays visible
                // while it shrinks as well as while it grows.
                group.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the first option's collapse end hides everything. Both item animators start
                // together and last 300 ms, so the second has finished by then too.
                if (group == firstGroup && isExpand) {
                    setGroupsVisible(false);
                    overlayLayout.setVisibility(View.GONE);
                }
            }
        });

        animator.setDuration(300L);
        animator.setInterpolator(new DecelerateInterpolator());
        return animator;
    }

    public boolean isMainVisible() {
        // False before the views are found or while setVisible(false) keeps the main button GONE.
        return mainFab != null && mainFab.getVisibility() == View.VISIBLE;
    }

    public void setVisible(boolean visible) {
        if (mainFab != null) {
            mainFab.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public interface MenuListener {
        void onOverlayClick();
        void onOptionClick(int index, String type);
    }

    public void setLabel(int index, String typeName) {
        // Only indices 0 and 1 change a label; any other index is ignored.
        if (index == 0) {
            optionOneLabel.setText(typeName);
        } else if (index == 1) {
            optionTwoLabel.setText(typeName);
        }
    }

    public void setListener(MenuListener l) {
        listener = l;
    }

    abstract class SimpleAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }
}
