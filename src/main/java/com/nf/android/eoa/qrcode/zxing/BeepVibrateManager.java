/*
 * Gives sound and vibration feedback for a found code. The constructor reads the settings through
 * updatePrefs, which also creates the MediaPlayer the first time a beep is wanted;
 * playBeepSoundAndVibrate acts on that state, and close releases the player. All three methods are
 * synchronized because they share the player and the two flags.
 */
package com.nf.android.eoa.qrcode.zxing;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.nf.android.eoa.R;
import com.nf.android.eoa.utils.PrefsUtil;

/**
 * Beeps (res/raw/beep) and vibrates briefly when a code is found. Both are on unless the settings
 * "preferences_play_beep" / "preferences_vibrate" say otherwise; the beep is also left out while
 * the phone's ringer is not in normal mode.
 */
final class BeepVibrateManager {

    /**
     * Milliseconds of vibration for each found code.
     */
    private static final long VIBRATE_DURATION = 200L;

    private final Activity activity;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;

    BeepVibrateManager(Activity activity) {
        this.activity = activity;
        updatePrefs();
    }

    synchronized void updatePrefs() {
        playBeep = PrefsUtil.getBoolean("preferences_play_beep", true);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // A silent or vibrate ringer mode turns the beep off even when the setting is on; without
        // an AudioManager the setting alone decides.
        if (audio != null && audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        vibrate = PrefsUtil.getBoolean("preferences_vibrate", true);
        // The player is made once and kept; if the beep is turned off later, the player stays, but
        // playBeepSoundAndVibrate skips it.
        if (playBeep && mediaPlayer == null) {
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = MediaPlayer.create(activity, R.raw.beep);
        }
    }

    synchronized void playBeepSoundAndVibrate() {
        // MediaPlayer.create returns null when the sound cannot be loaded, so the beep is then
        // skipped instead of failing.
        if (playBeep && mediaPlayer != null) {
            // Rewinding lets the one player sound again on every scan.
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(VIBRATE_DURATION);
            }
        }
    }

    synchronized void close() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Clearing the reference lets a later updatePrefs build a new player.
            mediaPlayer = null;
        }
    }
}
