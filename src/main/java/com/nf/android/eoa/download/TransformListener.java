/*
 * Receives GestureAnimator's per-frame scale and image position, then a single end signal.
 */
package com.nf.android.eoa.download;

public interface TransformListener {
    void onTransformUpdate(float scale, float x, float y);

    void onAnimationEnd();
}
