/*
 * Called by GestureImageView's frame runnable; returning false makes the view drop the callback
 * and stop posting frames.
 */
package com.nf.android.eoa.download;

/**
 * One step of an animation of a GestureImageView, run once per display frame; delta is the time in
 * milliseconds since the previous frame. Returns true while more frames are wanted.
 */
public interface FrameCallback {
    boolean onFrame(GestureImageView view, long delta);
}
