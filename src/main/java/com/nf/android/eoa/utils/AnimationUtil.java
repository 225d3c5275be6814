/*
 * Builds scale animations that grow a view from its normal size to 1.5 times, pivoting on its
 * centre. The set version wraps one such scale in an AnimationSet that shares its interpolator
 * with its children.
 */
package com.nf.android.eoa.utils;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

public class AnimationUtil {
    public static Animation createScaleSetAnimation(long duration) {
        AnimationSet set=new AnimationSet(true);
        set.addAnimation(createScaleAnimation(duration));
        set.setDuration(duration);
        return set;
    }
    public static Animation createScaleAnimation(long duration) {
        ScaleAnimation animation =new ScaleAnimation(1f, 1.5f, 1f, 1.5f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        animation.setDuration(duration);
        return animation;
    }
}
