/*
 * Opens the system details screen for this app when the dialog's positive button is pressed, so
 * the user can change its permissions there.
 */
package com.welroro.zsilentCamera_plus.settings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

class AppSettingsListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final Activity activity;
    final SettingsDialogs owner;

    AppSettingsListener(SettingsDialogs settingsDialogs, Context context, Activity activity) {
        owner = settingsDialogs;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The details settings action reads its data as a "package" URI, so this app's own package
        // name picks which app's screen opens.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }

}
