/*
 * One static call that loads an image address into an ImageView with Glide. Glide.with(view) ties
 * the load to the screen holding that view.
 */
package com.nf.android.eoa.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows a picture from its address in an image view.
 */
public final class ImageLoaderUtils {

    private ImageLoaderUtils() {
    }

    public static void displayImage(String url, ImageView view) {
        Glide.with(view).load(url).into(view);
    }
}
