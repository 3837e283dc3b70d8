/*
 * Button handler for CameraPreview.showDialog. When built with exit true, a click ends the whole
 * process with System.exit(0); otherwise the click does nothing beyond the dialog closing.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.content.DialogInterface;

class ExitOnClickListener implements DialogInterface.OnClickListener {
	final CameraPreview owner;
	private final boolean finishOnClick;

	ExitOnClickListener(CameraPreview cameraPreview, boolean exit) {
	    this.owner = cameraPreview;
	    this.finishOnClick = exit;
	}

	public void onClick(DialogInterface dialog, int which) {
	    if (this.finishOnClick) {
	        System.exit(0);
	    }
	}
}
