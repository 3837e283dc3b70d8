package com.welroro.zsilentCamera_plus.settings;

import android.content.DialogInterface;

/**
 * No leaves CameraState.vibrationStrength unchanged. The pending value is reseeded the next time the dialog
 * opens.
 */
class VibrationCancelListener implements DialogInterface.OnClickListener {
    final SettingsDialogs owner;

    VibrationCancelListener(SettingsDialogs settingsDialogs) {
        owner = settingsDialogs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
