package com.welroro.zsilentCamera_plus.settings;

import android.content.Context;
import android.content.DialogInterface;

import app.camera.CameraState;
import app.camera2.PreferenceHelper;

/**
 * Yes commits the pending strength to CameraState.vibrationStrength and persists it as "vib_strength". Moving
 * the slider alone never does this.
 */
class VibrationSaveListener implements DialogInterface.OnClickListener {
    private final PreferenceHelper prefs;
    private final Context context;
    final SettingsDialogs owner;

    VibrationSaveListener(SettingsDialogs settingsDialogs, PreferenceHelper preferenceHelper, Context context) {
        owner = settingsDialogs;
        prefs = preferenceHelper;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CameraState.vibrationStrength = owner.vibrationStrength;
        prefs.putInt(context, "vib_strength", CameraState.vibrationStrength);
    }

}
