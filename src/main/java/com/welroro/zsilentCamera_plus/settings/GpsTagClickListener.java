/*
 * Handles the choice in the settings location-tag dialog. Item 0 turns tagging on: it points
 * dialogs.statusText at the label, then enables tagging at once if location permission is already
 * held, or requests the permission from the activity. Any other item turns tagging off in
 * CameraState and in preferences, rewrites the label and passes an action tag to the tracker. The
 * dialog is cancelled in both cases.
 */
package com.welroro.zsilentCamera_plus.settings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.welroro.zsilentCamera_plus.R;

import app.camera.CameraState;
import app.camera2.FlagChecker;
import app.camera2.PreferenceHelper;
import app.permission.PermissionHelper;

class GpsTagClickListener implements DialogInterface.OnClickListener {
    final SettingsDialogs dialogs;
    private final Context context;
    private final String bulletPrefix;
    private final TextView gpsText;
    private final PreferenceHelper prefsUtil;
    private final FlagChecker tracker;
    private final Activity activity;

    GpsTagClickListener(SettingsDialogs settingsDialogs, TextView textView, Context context, String bulletPrefix, Activity activity, PreferenceHelper preferenceHelper, FlagChecker flagChecker) {
        this.dialogs = settingsDialogs;
        this.gpsText = textView;
        this.context = context;
        this.bulletPrefix = bulletPrefix;
        this.activity = activity;
        this.prefsUtil = preferenceHelper;
        this.tracker = flagChecker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            PermissionHelper perm = new PermissionHelper();
            // Set before either branch, so the label is stored on dialogs even when enabling waits
            // for the permission request.
            this.dialogs.statusText = this.gpsText;
            if (perm.isLocationGranted(this.context)) {
                this.dialogs.enableLocationTag(this.context, this.bulletPrefix);
            } else {
                perm.requestLocationPermission(this.activity);
            }
        } else {
            // The in-memory flag and the stored preference are switched off together so they still
            // agree after a restart.
            CameraState.gpsTagEnabled = false;
            this.prefsUtil.putBoolean(this.context, "is_using_gpsTag", false);
            // Label reads "<bulletPrefix><location_tag> :  <off>", with two spaces after the
            // colon.
            this.gpsText.setText(new StringBuilder(String.valueOf(this.bulletPrefix)).append(this.context.getResources().getString(R.string.location_tag)).append(" :  ").append(this.context.getResources().getString(R.string.off)).toString());
            this.tracker.checkFlag("location_tag_off");
        }
        dialog.cancel();
    }
}
