/*
 * Base for the video activities. It can force sensor landscape before the base class builds the
 * screen. Player view and controls are exposed through two pairs of getters: getControlView and
 * getPlayerView forward to getPlayerControl and getVideoView.
 */
package com.nf.android.eoa.ui.furthereducatin.videoguesture;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.nf.android.common.base.ImmersiveBaseActivity;

/**
 * Base of the video screens. A screen that sets isForseLanscape before onCreate is shown in
 * landscape. Screens hand out their player view and controls, by either pair of names.
 */
public abstract class GesturePlayerActivity extends ImmersiveBaseActivity {

    protected boolean isForseLanscape;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so a subclass must set the flag in a field initializer or
        // constructor for it to take effect.
        if (isForseLanscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        super.onCreate(savedInstanceState);
    }

    public PlayerControlView getControlView() {
        return getPlayerControl();
    }

    public GestruePlayerView getPlayerView() {
        return getVideoView();
    }

    /**
     * Returns null unless overridden. Overriding this method, not getControlView, makes both names
     * return the controls; the same holds for getVideoView.
     */
    public PlayerControlView getPlayerControl() {
        return null;
    }

    public GestruePlayerView getVideoView() {
        return null;
    }
}
