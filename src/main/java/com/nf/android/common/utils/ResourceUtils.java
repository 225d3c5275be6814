/*
 * Every name except avatarOptions returns the same kind of new RequestOptions, and avatarOptions
 * adds circleCrop to it. Each call builds a new object, so a caller can change its result without
 * affecting others.
 */
package com.nf.android.common.utils;

import com.bumptech.glide.request.RequestOptions;

/**
 * Glide request options shared by the list items: the given drawable stands in while an image
 * loads and when it fails. Avatars are also cropped to a circle.
 */
public class ResourceUtils {

    public static RequestOptions placeholderOptions(int drawableRes) {
        return new RequestOptions().placeholder(drawableRes).error(drawableRes);
    }

    public static RequestOptions getPlaceholderOptions(int drawableRes) {
        return placeholderOptions(drawableRes);
    }

    public static RequestOptions getRequestOptions(int drawableRes) {
        return placeholderOptions(drawableRes);
    }

    public static RequestOptions imageOptions(int drawableRes) {
        return placeholderOptions(drawableRes);
    }

    public static RequestOptions getImageOptions(int drawableRes) {
        return placeholderOptions(drawableRes);
    }

    /**
     * Despite its name, getDrawable returns request options, not a drawable.
     */
    public static RequestOptions getDrawable(int drawableRes) {
        return placeholderOptions(drawableRes);
    }

    public static RequestOptions avatarOptions(int drawableRes) {
        return placeholderOptions(drawableRes).circleCrop();
    }
}
