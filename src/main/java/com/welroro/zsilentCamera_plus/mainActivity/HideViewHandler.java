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
     * Any message hides the focus square; the message content is ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        preview.overlayUi.focusEffectView.setVisibility(View.INVISIBLE);
    }
}
