/*
 * Applies a choice from the mute mode list built by SettingsDialogs.showMuteModeDialog. It sets
 * CameraState.muteMode, saves it through MuteModeStore, rewrites the status line and closes the
 * list. Items 0, 1 and 2 map to MODE1, MODE2 and MODE3, in the order the list shows them. Each
 * mode has a title and a guide string, and once the list has closed, the guide is shown in an OK
 * dialog unless it equals the "nothing" marker.
 */
package com.welroro.zsilentCamera_plus.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import app.camera.CameraState;
import app.camera.FocusMode;
import app.camera2.PreferenceHelper;
import com.welroro.mute.MuteModeStore;
import com.welroro.zsilentCamera_plus.R;

class MuteModeListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final MuteModeStore muteModeStore;
    private final TextView statusText;
    final SettingsDialogs owner;

    MuteModeListener(SettingsDialogs settingsDialogs, Context context, MuteModeStore muteModeStore, TextView view) {
        owner = settingsDialogs;
        this.context = context;
        this.muteModeStore = muteModeStore;
        statusText = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Each of the three branches assigns guide and title, so the check after the branches
        // always has a value to test.
        String guide;
        String title;
        if (which == 0) {
            // Leaving MODE3 for MODE1 turns hdMode back on and persists it as "is_HD_mode".
            // Choosing MODE3 leaves that setting alone.
            if (CameraState.muteMode == FocusMode.MODE3) {
                CameraState.hdMode = true;
                PreferenceHelper perference2 = new PreferenceHelper();
                perference2.putBoolean(context, "is_HD_mode", CameraState.hdMode);
            }
            // muteMode is assigned before saveMuteMode, which is passed no mode of its own.
            CameraState.muteMode = FocusMode.MODE1;
            muteModeStore.saveMuteMode(context);
            // The status line is the owner's bullet prefix, the mute mode label, " :  " and the
            // chosen mode's name.
            statusText.setText(new StringBuilder().append(owner.bulletPrefix).append(context.getResources().getString(R.string.mute_mode))
                    .append(" :  ").append(context.getResources().getString(R.string.mute_mode_1)).toString());
            guide = context.getResources().getString(R.string.mute_mode_1_guide);
            title = context.getResources().getString(R.string.mute_mode_1);
        } else if (which == 1) {
            // Same as the first branch: leaving MODE3 for MODE2 restores hdMode and persists
            // it.
            if (CameraState.muteMode == FocusMode.MODE3) {
                CameraState.hdMode = true;
                PreferenceHelper perference2 = new PreferenceHelper();
                perference2.putBoolean(context, "is_HD_mode", CameraState.hdMode);
            }
            CameraState.muteMode = FocusMode.MODE2;
            muteModeStore.saveMuteMode(context);
            statusText.setText(new StringBuilder().append(owner.bulletPrefix).append(context.getResources().getString(R.string.mute_mode))
                    .append(" :  ").append(context.getResources().getString(R.string.mute_mode_2)).toString());
            guide = context.getResources().getString(R.string.mute_mode_2_guide);
            title = context.getResources().getString(R.string.mute_mode_2);
        } else {
            // Any index other than 0 or 1 selects MODE3, and this branch leaves hdMode as it is.
            CameraState.muteMode = FocusMode.MODE3;
            muteModeStore.saveMuteMode(context);
            statusText.setText(new StringBuilder().append(owner.bulletPrefix).append(context.getResources().getString(R.string.mute_mode))
                    .append(" :  ").append(context.getResources().getString(R.string.mute_mode_3)).toString());
            guide = context.getResources().getString(R.string.mute_mode_3_guide);
            title = context.getResources().getString(R.string.mute_mode_3);
        }
        // The list is closed before any guide dialog opens, so the guide does not appear on top of
        // the list.
        dialog.cancel();
        // A guide resource equal to "nothing" means the mode has no guide, so no dialog follows;
        // the guide dialog gets a null listener, so its OK only closes it.
        if (!guide.equals("nothing")) {
            owner.showOkDialog(context, title, guide, null);
        }
    }

}
