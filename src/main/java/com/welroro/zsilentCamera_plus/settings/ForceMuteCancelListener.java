/*
 * Handles the No button of the force mute dialog by doing nothing, so the current setting stays
 * unchanged.
 */
package com.welroro.zsilentCamera_plus.settings;

import android.content.DialogInterface;

class ForceMuteCancelListener implements DialogInterface.OnClickListener {
    final SettingsDialogs owner;

    ForceMuteCancelListener(SettingsDialogs settingsDialogs) {
        owner = settingsDialogs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
