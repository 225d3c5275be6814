// Small replacement of the ImageSelector library fork's (com.donkingliang.imageselector) immersive picker screen: the picker of ImageSelectorActivity under a translucent status bar.
package com.donkingliang.imageselector;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import java.util.ArrayList;

public class ImmersiveImageSelectorActivity extends ImageSelectorActivity {

    public static void launch(Activity activity, int requestCode, boolean isSingle, boolean isViewImage, boolean useCamera,
                              boolean onlyTakePhoto, int maxSelectCount, ArrayList<String> selected, int titleTextColor) {
        activity.startActivityForResult(buildIntent(activity, ImmersiveImageSelectorActivity.class, isSingle, isViewImage,
                useCamera, onlyTakePhoto, maxSelectCount, selected, titleTextColor), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
    }
}
