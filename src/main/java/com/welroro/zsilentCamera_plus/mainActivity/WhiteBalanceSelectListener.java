/*
 * Receives the tapped row index from the dialog that WhiteBalanceClickListener builds, and reads
 * the labels through that parent's controller.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import app.camera.CameraState;

/**
 * Stores the chosen index in CameraState.whiteBalanceIndex, which the next dialog preselects. Then
 * applies it through adjustParameters.
 */
class WhiteBalanceSelectListener implements OnClickListener{

	WhiteBalanceSelectListener(WhiteBalanceClickListener parent, CameraPreview preview)
    {
		this.parent = parent;
		this.preview = preview;
    }
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// which indexes optionValues, which the parent fills just before it shows the dialog.
		CameraState.debugLog("juje","selected white balance: " + parent.ui.optionValues.get(which) );
		CameraState.whiteBalanceIndex = which;
		preview.adjustParameters(which, false, null);

		// Cancelling right after the choice means one tap both applies the mode and closes the
		// dialog.
		dialog.cancel();
    }
	
	final WhiteBalanceClickListener parent;
	private final CameraPreview preview;
}
