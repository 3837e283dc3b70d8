package com.welroro.zsilentCamera_plus.mainActivity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class HideViewHandler extends Handler {

    final CameraPreview preview;
    HideViewHandler(CameraPreview previewParam) {
        preview = previewParam;
    }

    /**
     * Any message hides temporaryView; the message content is ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        preview.overlayUi.temporaryView.setVisibility(View.INVISIBLE);
    }
}
