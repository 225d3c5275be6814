/*
 * Turns the image paths returned by a picker screen into attachment entries on the owning
 * AddReportActivity. When the picker result arrives, each path in the "select_result" list is
 * added to the activity's attachmentItem together with a click listener. That listener opens
 * ImageDetailActivity on the full attachment list, starting at the tapped image. The list adapter
 * is refreshed once, after all the paths have been added.
 */
package com.nf.android.eoa.ui.appear;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.common.listmodule.listitems.ExtraFileBean;
import com.nf.android.eoa.ui.eventdetail.ImageDetailActivity;

import java.util.ArrayList;
import java.util.List;

class ImagePickResultHandler extends ActivityResultHelper.ActivityResultCallback {

    /**
     * The handler reads attachmentItem and adapter from this activity, so both must already exist
     * when the result comes back.
     */
    final AddReportActivity reportActivity;

    ImagePickResultHandler(AddReportActivity activity) {
        this.reportActivity = activity;
    }

    @Override
    public void onActivityResult(int resultCode, int reqCode, Intent data) {
        // A missing intent or a missing "select_result" list adds nothing and leaves the adapter
        // as it is.
        if (data != null) {
            ArrayList<String> result = data.getStringArrayListExtra("select_result");
            if (result != null) {
                for (int i = 0; i < result.size(); i++) {
                    String resultImageUrl = result.get(i);
                    reportActivity.attachmentItem.addFile(reportActivity.getActivity(), resultImageUrl, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The list is read when the image is tapped, not when it is added, so
                            // the viewer shows every attachment present at that moment.
                            List<ExtraFileBean> attachmentList = reportActivity.attachmentItem.getExtraFiles();
                            ArrayList<String> images = new ArrayList<>();
                            if (attachmentList != null) {
                                int currentItem = 0;
                                for (int i = 0; i < attachmentList.size(); i++) {
                                    images.add(attachmentList.get(i).getDisplayPath());
                                    // currentItem ends as the last index whose local path equals
                                    // this image's path, and stays 0 if none match; with local
                                    // paths a, b, c, tapping b gives images of size 3 and
                                    // current_item 1.
                                    if (!TextUtils.isEmpty(attachmentList.get(i).getLocalPath()) && attachmentList.get(i).getLocalPath().equals(resultImageUrl)) {
                                        currentItem = i;
                                    }
                                }
                                Intent intent = new Intent(reportActivity.getActivity(), ImageDetailActivity.class);
                                intent.putExtra("flag", 1000);
                                intent.putExtra("current_item", currentItem);
                                intent.putStringArrayListExtra("images", images);
                                reportActivity.startActivity(intent);
                            }

                        }
                    });
                }

                // Called once after the loop rather than once per added file.
                reportActivity.adapter.notifyDataSetChanged();
            }
        }
    }
}
