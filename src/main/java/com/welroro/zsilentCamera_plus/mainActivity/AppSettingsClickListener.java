/*
 * Serves as a dialog button handler; the click ignores which dialog and button it receives and
 * builds the intent only from the stored context and activity.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;

// Opens this app's system settings page
class AppSettingsClickListener implements OnClickListener
{

	AppSettingsClickListener(VideoRecordController ui, Context mc, Activity activity)
    {
		this.parent = ui;
		this.mc = mc;
		this.activity = activity;
    }
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Intent intent = new Intent();
		intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
		// The package scheme with a null fragment gives a URI of the form package:<name>, which
		// tells the details screen which app to show.
		intent.setData(Uri.fromParts("package", mc.getPackageName(), null));
		activity.startActivity(intent);
    }
	
	final VideoRecordController parent;
	private final Context mc;
	private final Activity activity;
}
