/*
 * Handles OK on the warning shown before force mute is turned on by opening the force mute choice
 * dialog with the same context, tracker and status view.
 */
package com.welroro.zsilentCamera_plus.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import app.camera.CameraState;
import app.camera2.FlagChecker;

class ForceMuteWarningListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final FlagChecker tracker;
    private final TextView statusText;
    final SettingsDialogs owner;

    ForceMuteWarningListener(SettingsDialogs settingsDialogs, Context context, FlagChecker flagChecker, TextView view) {
        owner = settingsDialogs;
        this.context = context;
        tracker = flagChecker;
        statusText = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CameraState.debugLog("dev ", "haha it's working");
        // This path runs only when force mute is currently off; toggleForceMute opens the dialog
        // directly when it is on.
        owner.showForceMuteDialog(context, tracker, statusText);
    }

}
