/*
 * Confirms turning video on. It sets the video, forced-open and zoom flags in CameraState and
 * stores the first two in preferences so they outlast the process. It then shows a toast and asks
 * SettingsDialogs to restart the activity.
 */
package com.welroro.zsilentCamera_plus.settings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.welroro.zsilentCamera_plus.R;

import app.camera.CameraState;
import app.camera2.PreferenceHelper;

class VideoEnableClickListener implements DialogInterface.OnClickListener {
    final SettingsDialogs dialogs;
    private final Activity activity;
    private final Context context;

    VideoEnableClickListener(SettingsDialogs settingsDialogs, Context context, Activity activity) {
        this.dialogs = settingsDialogs;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PreferenceHelper prefsUtil = new PreferenceHelper();
        CameraState.videoEnabled = true;
        CameraState.videoOpenedForcibly = true;
        CameraState.zoomSupported = true;
        // zoomSupported is set only in memory; no preference is written for it.
        prefsUtil.putBoolean(this.context, "is_open_video", true);
        prefsUtil.putBoolean(this.context, "is_opened_video_forcibly", true);
        CameraState.showToast(this.context, this.context.getResources().getString(R.string.can_use_camcoder), false);
        this.dialogs.restartActivity(this.activity);
    }
}
