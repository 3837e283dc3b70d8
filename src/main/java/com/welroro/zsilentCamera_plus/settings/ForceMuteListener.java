/*
 * Applies the on or off choice from the list built by SettingsDialogs.showForceMuteDialog, then
 * closes that list.
 */
package com.welroro.zsilentCamera_plus.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import app.camera.CameraState;
import app.camera2.FlagChecker;
import app.camera2.PreferenceHelper;
import com.welroro.zsilentCamera_plus.R;

/**
 * Applies the force mute choice. The preference, CameraState.forceMute, the tracker flag and
 * the status line are updated together so they agree.
 */
class ForceMuteListener implements DialogInterface.OnClickListener {
    private final PreferenceHelper prefs;
    private final Context context;
    private final FlagChecker tracker;
    private final TextView statusText;
    final SettingsDialogs owner;

    ForceMuteListener(SettingsDialogs settingsDialogs, PreferenceHelper preferenceHelper, Context context, FlagChecker flagChecker,
                      TextView view) {
        owner = settingsDialogs;
        prefs = preferenceHelper;
        this.context = context;
        tracker = flagChecker;
        statusText = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Index 0 is the "on" item because showForceMuteDialog lists on first and off second; any
        // other index, including 1, is treated as off.
        if (which == 0) {
            prefs.putBoolean(context, "is_using_forceMute", true);
            CameraState.forceMute = true;
            tracker.checkFlag("opt_set_forceMute_on");
            // The status line is rebuilt as the owner's bullet prefix, the setting name, " :  "
            // and the state, the same layout SettingsDialogs uses for its other status lines.
            statusText.setText(new StringBuilder().append(owner.bulletPrefix).append(context.getResources().getString(R.string.set_force_mute))
                    .append(" :  ").append(context.getResources().getString(R.string.on)).toString());
        } else {
            prefs.putBoolean(context, "is_using_forceMute", false);
            CameraState.forceMute = false;
            tracker.checkFlag("opt_set_forceMute_off");
            statusText
                    .setText(new StringBuilder().append(owner.bulletPrefix).append(context.getResources().getString(R.string.set_force_mute))
                            .append(" :  ").append(context.getResources().getString(R.string.off)).toString());
        }
        // Cancelling closes the list right after a choice, since tapping a single choice item does
        // not dismiss an AlertDialog by itself.
        dialog.cancel();
    }

}
