/*
 * Free slots are maxCount minus the attached images; when none are left, a toast is shown and
 * nothing opens. Otherwise pick shows a two-item dialog leading to takePhoto or openAlbum, while
 * pickImages goes straight to openAlbum. Both build an ImageSelector and pass the callback to its
 * start with the same request code. maxCount lives on the instance, and pickImages(callback, int)
 * can change it for later calls.
 */
package com.nf.android.eoa.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.nf.android.common.avoidonresult.ActivityResultHelper;

import java.util.List;

/**
 * Lets the user add images through the image selector: pick asks first whether to take a photo or
 * choose from the album, pickImages opens the album (with the camera offered) at once. The chosen
 * paths reach the callback under "select_result". At most maxCount images, minus the ones already
 * attached when that list is passed.
 */
public class ImagePicker {

    public static final int DEFAULT_MAX_COUNT = 9;
    /**
     * One request code serves both the camera and the album start.
     */
    private static final int REQUEST_CODE = 17;

    private final Activity activity;
    private int maxCount;

    public ImagePicker(Activity activity) {
        this(activity, DEFAULT_MAX_COUNT);
    }

    public ImagePicker(Activity activity, int maxCount) {
        this.activity = activity;
        this.maxCount = maxCount;
    }

    /**
     * Example: maxCount 9 with 3 attached leaves 6. A null list counts as none attached, and more
     * attached than maxCount gives a negative result, treated as full.
     */
    private int freeSlots(List<?> attached) {
        int used = attached == null ? 0 : attached.size();
        return maxCount - used;
    }

    public void pick(ActivityResultHelper.ActivityResultCallback callback) {
        pick(callback, null);
    }

    /** Asks "拍照" or "从相册选择", then opens the camera or the album. */
    public void pick(final ActivityResultHelper.ActivityResultCallback callback, final List<?> attached) {
        if (freeSlots(attached) <= 0) {
            ToastUtils.showShortToast("最多只能选择" + maxCount + "张");
            return;
        }
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == 0) {
                            takePhoto(callback);
                        } else {
                            // Slots are counted again at tap time, so images attached while the
                            // dialog was open are taken into account.
                            openAlbum(callback, freeSlots(attached));
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public void pickImages(ActivityResultHelper.ActivityResultCallback callback) {
        pickImages(callback, null);
    }

    public void pickImages(ActivityResultHelper.ActivityResultCallback callback, int maxCount) {
        // A positive count replaces maxCount for this and every later call on the instance; 0 or
        // less keeps the current value.
        if (maxCount > 0) {
            this.maxCount = maxCount;
        }
        pickImages(callback, null);
    }

    public void pickImages(ActivityResultHelper.ActivityResultCallback callback, List<?> attached) {
        int free = freeSlots(attached);
        if (free <= 0) {
            ToastUtils.showShortToast("最多只能选择" + maxCount + "张");
            return;
        }
        openAlbum(callback, free);
    }

    private void takePhoto(ActivityResultHelper.ActivityResultCallback callback) {
        ImageSelector.ImageSelectorBuilder builder = ImageSelector.builder();
        // Camera only and no count, so one photo is taken.
        builder.onlyTakePhoto(true);
        builder.setTitleTextColor(Color.WHITE);
        builder.start(activity, REQUEST_CODE, true, callback);
    }

    private void openAlbum(ActivityResultHelper.ActivityResultCallback callback, int count) {
        ImageSelector.ImageSelectorBuilder builder = ImageSelector.builder();
        builder.useCamera(true);
        // Exactly one free slot switches the selector to single choice; otherwise it allows up to
        // count images.
        builder.setSingle(count == 1);
        builder.setViewImage(true);
        builder.setMaxSelectCount(count);
        builder.setTitleTextColor(Color.WHITE);
        builder.start(activity, REQUEST_CODE, true, callback);
    }
}
