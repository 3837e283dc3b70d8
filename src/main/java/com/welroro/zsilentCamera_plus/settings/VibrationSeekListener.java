/*
 * Turns the slider position in the vibration dialog into a pending strength when the user lets go,
 * then gives a test vibration of that length. The other two callbacks only log.
 */
package com.welroro.zsilentCamera_plus.settings;

import android.widget.SeekBar;

import app.camera.CameraState;

class VibrationSeekListener implements SeekBar.OnSeekBarChangeListener {
    final SettingsDialogs owner;

    VibrationSeekListener(SettingsDialogs settingsDialogs) {
        owner = settingsDialogs;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        CameraState.debugLog("dev seekbar", "changes");

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        CameraState.debugLog("dev seekbar", "start");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        CameraState.debugLog("dev seekbar", "stop");
        int seekStrength = seekBar.getProgress();
        // Maps progress 0..100 linearly onto min..max and truncates, e.g. bounds 10..110 at
        // progress 50 give 0.5*100+10 = 60.
        owner.vibrationStrength = (int) (0.01F * seekStrength * (CameraState.maxVibrationStrength - CameraState.minVibrationStrength) + CameraState.minVibrationStrength);
        owner.vibrator.vibrate(owner.vibrationStrength);
    }
}
