/*
 * Delegates to ResourceUtils.placeholderOptions, so its options match those of the other helper
 * names.
 */
package com.nf.android.common.utils;

import com.bumptech.glide.request.RequestOptions;

/**
 * Glide request options with a drawable shown while loading and on failure.
 */
public class ImageOptionsUtils {

    public static RequestOptions placeholder(int drawableRes) {
        return ResourceUtils.placeholderOptions(drawableRes);
    }
}
