/*
 * Handles No in the mute mode dialog by doing nothing, so CameraState.muteMode and its saved value
 * stay as they were.
 */
package com.welroro.zsilentCamera_plus.settings;

import android.content.DialogInterface;

class MuteModeCancelListener implements DialogInterface.OnClickListener {
    final SettingsDialogs owner;

    MuteModeCancelListener(SettingsDialogs settingsDialogs) {
        owner = settingsDialogs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
