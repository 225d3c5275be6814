/*
 * Starts the image picker as soon as its intent is read, then decodes the first picked image into
 * a ClipImageView for cropping. The confirm button in the title bar crops the image and saves it
 * under the cache directory. It returns the saved path as a one-element "select_result" list with
 * RESULT_OK and closes. The static launch helpers build the extras that initIntent reads back. The
 * same requestCode both starts the picker and matches its result.
 */
package com.donkingliang.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.donkingliang.imageselector.view.ClipImageView;
import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.common.base.ImmersiveBaseActivity;
import com.nf.android.eoa.R.id;
import com.nf.android.eoa.R.layout;

import java.io.File;
import java.util.ArrayList;

public class ImmersiveClipImageActivity extends ImmersiveBaseActivity {

    private ClipImageView clipView;
    /**
     * Read from the launch extras and reused as the picker's request code, so onActivityResult
     * accepts only that picker's reply.
     */
    private int requestCode;
    /**
     * Set on the first confirm tap so that later taps cannot crop and save a second time.
     */
    private boolean submitted = false;
    /**
     * Zero means the title bar keeps its default colors; the value is also forwarded to the
     * picker.
     */
    private int titleTextColor;

    protected int getLayout() {
        return layout.activity_clip_image;
    }

    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        this.requestCode = intent.getIntExtra("requestCode", 0);
        this.titleTextColor = intent.getIntExtra("titleTextColor", 0);
        boolean isSingleCamera = intent.getBooleanExtra("is_single_camera", false);

        // Opens the image picker right away; the picked image comes back in onActivityResult.
        com.donkingliang.imageselector.ImmersiveImageSelectorActivity.launch(this, requestCode, true, intent.getBooleanExtra("is_view_image", true), intent.getBooleanExtra("is_camera", true), isSingleCamera, 0, intent.getStringArrayListExtra("selected"),intent.getIntExtra("titleTextColor",0));
    }

    public void initView(Bundle savedInstanceState) {
        this.clipView = (ClipImageView)this.findViewById(id.process_img);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent or a reply for another request code closes this screen. Backing out of the
        // picker therefore closes the cropper as well.
        if (data != null && requestCode == this.requestCode) {
            // Only the first path in the picker's list is used. If decoding yields null, the
            // activity finishes without a result.
            Bitmap bitmap = com.donkingliang.imageselector.utils.BitmapUtils.decodeBitmap(data.getStringArrayListExtra("select_result").get(0), 720, 1080);
            if (bitmap != null) {
                this.clipView.setBitmapData(bitmap);
            } else {
                this.finish();
            }
        } else {
            this.finish();
        }

    }

    protected void setTitleBar() {
        this.titleBar.setTitle("裁剪图片");
        this.titleBar.setRightText("确定").setRightClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Confirming does nothing until an image is shown, and it does nothing after the
                // first submit.
                if (ImmersiveClipImageActivity.this.clipView.getDrawable() != null && !ImmersiveClipImageActivity.this.submitted) {
                    ImmersiveClipImageActivity.this.submitted = true;
                    ImmersiveClipImageActivity.this.returnCroppedImage(ImmersiveClipImageActivity.this.clipView.clip());
                }

            }
        });

        // Colors the title and the right-hand text together, but only when a nonzero color was
        // passed in.
        if (titleTextColor != 0){
            titleBar.setTitleColor(titleTextColor).setRightTextColor(titleTextColor);
        }
    }

    /**
     * The crop is saved to the "image_select" path in the cache directory and then recycled,
     * because only the file path is returned. If the save yields an empty path, setResult is
     * skipped and the caller receives the default RESULT_CANCELED. The activity finishes in both
     * cases.
     */
    private void returnCroppedImage(Bitmap bitmap) {
        String path = null;
        if (bitmap != null) {
            path = com.donkingliang.imageselector.utils.BitmapUtils.saveBitmap(bitmap, this.getCacheDir().getPath() + File.separator + "image_select");
            bitmap.recycle();
        }

        if (!TextUtils.isEmpty(path)) {
            ArrayList<String> result = new ArrayList<>();
            result.add(path);
            Intent data = new Intent();
            data.putStringArrayListExtra("select_result", result);
            this.setResult(Activity.RESULT_OK, data);
        }

        this.finish();
    }

    /**
     * requestCode serves as both this activity's request code and the code it later uses for the
     * picker.
     */
    public static void launch(Activity activity, int requestCode, boolean viewImage, boolean useCamera, boolean singleCamera, ArrayList<String> selectedList,int titleTextColor) {
        Intent starter = new Intent(activity, ImmersiveClipImageActivity.class);
        starter.putExtras(buildExtras(requestCode, viewImage, useCamera, singleCamera, selectedList,titleTextColor));
        activity.startActivityForResult(starter, requestCode);
    }

    /**
     * Delivers the result through ActivityResultHelper's callback instead of the caller's
     * onActivityResult.
     */
    public static void launchWithCallback(Activity activity, int requestCode, boolean viewImage, boolean useCamera, boolean singleCamera, ArrayList<String> selectedList,int titleTextColor, ActivityResultHelper.ActivityResultCallback callback) {
        Intent starter = new Intent(activity, ImmersiveClipImageActivity.class);
        starter.putExtras(buildExtras(requestCode, viewImage, useCamera, singleCamera, selectedList,titleTextColor));
        (new ActivityResultHelper(activity)).startForResult(starter, callback);
    }

    /**
     * Keys must match those read in initIntent; "is_view_image", "is_camera", "is_single_camera"
     * and "selected" are passed on to the picker.
     */
    public static Bundle buildExtras(int requestCode, boolean viewImage, boolean useCamera, boolean singleCamera, ArrayList<String> selectedList,int titleTextColor) {
        Bundle extras = new Bundle();
        extras.putInt("requestCode", requestCode);
        extras.putBoolean("is_view_image", viewImage);
        extras.putBoolean("is_camera", useCamera);
        extras.putBoolean("is_single_camera", singleCamera);
        extras.putStringArrayList("selected", selectedList);
        extras.putInt("titleTextColor",titleTextColor);
        return extras;
    }
}
