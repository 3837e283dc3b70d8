/*
 * Positive-button handler for the dialog built by showDialogWithNegative; tapping it only lets the
 * dialog close.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final VideoRecordController controller;

	DismissClickListener(VideoRecordController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int whichButton) {
	}
}
