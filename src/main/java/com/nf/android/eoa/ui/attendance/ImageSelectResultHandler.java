/*
 * Turns the image paths returned by a picker into attachments on AttendanceApplyActivity. Each
 * path is added to the activity's attachment item together with a click listener. When clicked,
 * that listener opens ImageDetailActivity on the full list of attached images, positioned at the
 * clicked one. The adapter is refreshed once after all paths are added.
 */
package com.nf.android.eoa.ui.attendance;

import android.content.Intent;
import android.text.TextUtils;

import com.nf.android.common.avoidonresult.ActivityResultHelper;
import com.nf.android.common.listmodule.listitems.ExtraFileBean;
import com.nf.android.eoa.ui.eventdetail.ImageDetailActivity;

import java.util.ArrayList;
import java.util.List;

class ImageSelectResultHandler extends ActivityResultHelper.ActivityResultCallback{
    final AttendanceApplyActivity activity;

    ImageSelectResultHandler(AttendanceApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked, so any returned Intent carrying "select_result" is
        // processed.
        if (data != null) {
            ArrayList<String> selectImgs = data.getStringArrayListExtra("select_result");
            if (selectImgs != null) {
                for (int i = 0; i < selectImgs.size(); i++) {
                    String path = selectImgs.get(i);
                    // The lambda captures this iteration's path, so a later click can locate the
                    // same file among all attachments.
                    activity.attachmentItem.addFile(activity.getActivity(), path, v -> {
                        // The file list is read when the click happens, not when the file is
                        // added, so it includes attachments added afterwards.
                        List<ExtraFileBean> list = activity.attachmentItem.getExtraFiles();
                        ArrayList<String> imgs = new ArrayList<>();
                        if (list != null) {
                            int position = 0;
                            for (int i1 = 0; i1 < list.size(); i1++) {
                                imgs.add(list.get(i1).getPath());
                                // Matching is done on the local path. If no entry matches,
                                // position stays 0 and the viewer opens on the first image. If
                                // several entries match, the last one wins.
                                if (!TextUtils.isEmpty(list.get(i1).getLocalPath()) && list.get(i1).getLocalPath().equals(path)) {
                                    position = i1;
                                }
                            }
                            Intent intent = new Intent(activity.getActivity(), ImageDetailActivity.class);
                            intent.putExtra("flag", 1000);
                            intent.putExtra("current_item", position);
                            intent.putStringArrayListExtra("images", imgs);
                            activity.startActivity(intent);
                        }
                    });
                }
                // A single refresh after the loop is enough, because addFile only changes the
                // item's data.
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
