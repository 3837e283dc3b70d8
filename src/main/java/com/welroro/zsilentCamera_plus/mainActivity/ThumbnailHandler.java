/*
 * Handler that ignores the message contents and shows the controller's thumbBitmap in the overlay
 * preview, using the same alpha and visibility values as the direct path of updateThumb.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ThumbnailHandler extends Handler {
	final VideoRecordController controller;

	ThumbnailHandler(VideoRecordController controller) {
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		// thumbBitmap must already be set on the controller before a message reaches this handler.
		controller.overlayUi.blackPreview.setImageBitmap(controller.thumbBitmap);
		controller.overlayUi.blackLayout.setAlpha(0.78f);
		controller.overlayUi.blackPreview.setVisibility(View.VISIBLE);
		controller.overlayUi.frameLayout.setAlpha(1.0f);
	}
}
