package com.welroro.zsilentCamera_plus.mainActivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * OK on the permission popup: asks again, or opens this app's settings page once the user chose
 * never to be asked again. SplashActivity.onResume checks again on return from the settings.
 */
class PermissionRetryListener implements DialogInterface.OnClickListener {
	final SplashActivity activity;
	private final boolean permissionDenied;

	PermissionRetryListener(SplashActivity activity, boolean permissionDenied) {
		this.activity = activity;
		this.permissionDenied = permissionDenied;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (permissionDenied) {
			activity.is_come_from_setting = true;
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
			activity.startActivity(intent);
		} else {
			activity.request_permissions_or_gotoMainActivity();
		}
	}
}
