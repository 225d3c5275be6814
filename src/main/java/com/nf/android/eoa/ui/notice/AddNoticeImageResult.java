/*
 * Handles the result of an image picker on the add-notice screen. Each returned path is added as a
 * file on the activity's extraFileItem, with a click listener that opens ImageDetailActivity on
 * the tapped image. The list adapter is refreshed once after all paths are added. The class reads
 * and writes the activity's extraFileItem and adapter fields directly, so it needs a live
 * AddNoticeActivity.
 */
package com.nf.android.eoa.ui.notice;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.common.listmodule.listitems.ExtraFileBean;
import com.nf.android.eoa.ui.eventdetail.ImageDetailActivity;

import java.util.ArrayList;
import java.util.List;

class AddNoticeImageResult extends ActivityResultHelper.ActivityResultCallback {
    final AddNoticeActivity activity;

    AddNoticeImageResult(AddNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick may return no Intent or no path list; in both cases nothing is added
        // and the adapter is not notified.
        if (data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("select_result");
            if (paths != null) {
                for (String path : paths) {
                    activity.extraFileItem.addFile(activity.getActivity(), path, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The file list is read when the image is tapped, not when the
                            // listener is created, so files added after this one also appear in
                            // the viewer.
                            List<ExtraFileBean> imgs = activity.extraFileItem.getExtraFiles();
                            int currentItem = 0;
                            ArrayList<String> images = new ArrayList<>();
                            if (imgs != null) {
                                for (int i = 0; i < imgs.size(); i++) {
                                    images.add(imgs.get(i).getDisplayPath());
                                    if (!TextUtils.isEmpty(imgs.get(i).getLocalPath())) {
                                        // The tapped file is found by matching each local path
                                        // against the path this listener captured. If it is the
                                        // second of three files, current_item is 1; if no path
                                        // matches, the viewer opens at 0.
                                        if (imgs.get(i).getLocalPath().equals(path)) {
                                            currentItem = i;
                                        }
                                    }
                                }
                                Intent intent = new Intent(activity.getActivity(), ImageDetailActivity.class);
                                intent.putExtra("flag", 1000);
                                intent.putExtra("current_item", currentItem);
                                intent.putStringArrayListExtra("images", images);
                                activity.startActivity(intent);
                            }
                        }
                    });
                }
                // The adapter is notified once after the loop rather than once per added file.
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
