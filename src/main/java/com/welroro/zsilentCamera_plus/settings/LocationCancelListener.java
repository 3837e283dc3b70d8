/*
 * Handles No in the location permission dialog by doing nothing, so the app settings screen is not
 * opened.
 */
package com.welroro.zsilentCamera_plus.settings;

import android.content.DialogInterface;

class LocationCancelListener implements DialogInterface.OnClickListener {
    final SettingsDialogs owner;

    LocationCancelListener(SettingsDialogs settingsDialogs) {
        owner = settingsDialogs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
