/*
 * On return from the full-screen player, whatever the result code, clears the launching flag. It
 * then moves the static shared player from ExoSurfacePlayerActivity's view back into
 * CourseDetailActivity's view and controls.
 */
package com.nf.android.eoa.ui.furthereducatin;

import android.content.Intent;

import com.google.android.exoplayer2.ui.PlayerView;
import com.nf.android.common.avoidonresult.ActivityResultHelper;

/**
 * Return from the full-screen player: the shared player goes back into the detail screen's view
 * and controls. If the full-screen screen released it, the detail screen builds a new one when it
 * resumes.
 */
class PlayerResultCallback extends ActivityResultHelper.ActivityResultCallback {
    final CourseDetailActivity activity;

    PlayerResultCallback(CourseDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared whatever the result, and whether or not a player is left.
        activity.launchingPlayer = false;
        // A null player means there is nothing to move back; the detail screen builds a new one
        // when it resumes.
        if (CourseDetailActivity.player != null) {
            PlayerView.switchTargetView(CourseDetailActivity.player, ExoSurfacePlayerActivity.playerView,
                    CourseDetailActivity.playerView);
            activity.controlView.setPlayer(CourseDetailActivity.player);
        }
    }
}
