/*
 * Negative-button handler for the dialog from showDialogWithNegative. It stores a preference flag
 * that toggleRecording reads before showing that warning again.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.content.Context;
import android.content.DialogInterface;

import app.camera2.PreferenceHelper;

class DontShowAgainClickListener implements DialogInterface.OnClickListener {
	final VideoRecordController controller;
	private final Context context;

	DontShowAgainClickListener(VideoRecordController controller, Context context) {
		this.controller = controller;
		this.context = context;
	}

	@Override
	public void onClick(
			DialogInterface dialog,
			int whichButton) {
		// Storing true here makes toggleRecording show a toast instead of this dialog on later
		// stops.
		new PreferenceHelper().putBoolean(context,
				"is_dont_showme_again", true);
	}
}
