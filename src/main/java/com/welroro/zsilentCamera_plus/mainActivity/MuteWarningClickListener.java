/*
 * Dialog button handler that turns off the mute-video warning by setting the flag in CameraState
 * and saving true under is_dont_show_muteVideo_warning.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import app.camera.CameraState;
import app.camera2.PreferenceHelper;

class MuteWarningClickListener implements OnClickListener
{

	MuteWarningClickListener(VideoRecordController ui, PreferenceHelper preferences, Context c)
    {
		this.ui = ui;
		this.preferences = preferences;
		this.c = c;
    }
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		CameraState.muteVideoWarningHidden = true;
		// The preference is saved through the context given at construction, not through the
		// dialog.
		preferences.putBoolean(c, "is_dont_show_muteVideo_warning", true);
		
		
    }
	
	final VideoRecordController ui;
	private final PreferenceHelper preferences;
	private final Context c;
}
