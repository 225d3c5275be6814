// Small replacement of the ImageSelector library fork's (com.donkingliang.imageselector) ImageSelector: a builder that opens the picker (or, with crop, the clip screen) and gets the chosen file paths back under "select_result".
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

import com.donkingliang.imageselector.ImageSelectorActivity;
import com.donkingliang.imageselector.ImmersiveClipImageActivity;
import com.donkingliang.imageselector.ImmersiveImageSelectorActivity;
import com.nf.android.common.avoidonresult.ActivityResultHelper;

public class ImageSelector {

    public static ImageSelectorBuilder builder() {
        return new ImageSelectorBuilder();
    }

    public static class ImageSelectorBuilder {
        private boolean isCrop;
        private boolean useCamera = true;
        private boolean onlyTakePhoto;
        private boolean isSingle;
        private boolean isViewImage = true;
        private int maxSelectCount;
        private int titleTextColor;

        /** Crop one image on the clip screen before handing it back. */
        public ImageSelectorBuilder setCrop(boolean isCrop) {
            this.isCrop = isCrop;
            return this;
        }

        /** Offer the camera next to the gallery. */
        public ImageSelectorBuilder useCamera(boolean useCamera) {
            this.useCamera = useCamera;
            return this;
        }

        /** Open the camera only. */
        public ImageSelectorBuilder onlyTakePhoto(boolean onlyTakePhoto) {
            this.onlyTakePhoto = onlyTakePhoto;
            return this;
        }

        public ImageSelectorBuilder setSingle(boolean isSingle) {
            this.isSingle = isSingle;
            return this;
        }

        public ImageSelectorBuilder setViewImage(boolean isViewImage) {
            this.isViewImage = isViewImage;
            return this;
        }

        /** At most this many images (0: no limit). */
        public ImageSelectorBuilder setMaxSelectCount(int maxSelectCount) {
            this.maxSelectCount = maxSelectCount;
            return this;
        }

        /** Title text colour of the screens (0 keeps theirs). */
        public ImageSelectorBuilder setTitleTextColor(int titleTextColor) {
            this.titleTextColor = titleTextColor;
            return this;
        }

        private Intent intent(Activity activity, boolean immersive) {
            return ImageSelectorActivity.buildIntent(activity,
                    immersive ? ImmersiveImageSelectorActivity.class : ImageSelectorActivity.class,
                    isSingle, isViewImage, useCamera, onlyTakePhoto, maxSelectCount, null, titleTextColor);
        }

        /** Opens the picker; the result reaches the activity's onActivityResult with requestCode. */
        public void start(Activity activity, int requestCode, boolean immersive) {
            if (isCrop) {
                ImmersiveClipImageActivity.launch(activity, requestCode, isViewImage, useCamera, onlyTakePhoto, null, titleTextColor);
            } else {
                activity.startActivityForResult(intent(activity, immersive), requestCode);
            }
        }

        /** Opens the picker; the result goes to callback. */
        public void start(Activity activity, int requestCode, boolean immersive, ActivityResultHelper.ActivityResultCallback callback) {
            if (isCrop) {
                ImmersiveClipImageActivity.launchWithCallback(activity, requestCode, isViewImage, useCamera, onlyTakePhoto,
                        null, titleTextColor, callback);
            } else {
                new ActivityResultHelper(activity).startForResult(intent(activity, immersive), callback);
            }
        }
    }
}
