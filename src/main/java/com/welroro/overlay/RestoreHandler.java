/*
 * Sets the View carried in msg.obj to alpha 0.95. Any exception, such as from a null or non-View
 * obj, is swallowed.
 */
package com.welroro.overlay;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class RestoreHandler extends Handler {
    final GalleryOverlay owner;

    RestoreHandler(GalleryOverlay owner){
        this.owner = owner;
    }

    public void handleMessage(Message msg) {
        try {
            View v = (View) msg.obj;
            v.setAlpha(0.95F);
        }
        catch (Exception e){
            //nothing.
        }
    }
}
