/*
 * Sets the View carried in msg.obj to alpha 0.78. Any exception, such as from a null or non-View
 * obj, is swallowed.
 */
package com.welroro.overlay;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class DimHandler extends Handler {
    final GalleryOverlay owner;

    DimHandler(GalleryOverlay owner){
        this.owner = owner;
    }

    public void handleMessage(Message msg) {
        try {
            View v = (View) msg.obj;
            v.setAlpha(0.78F);
        }
        catch (Exception e){
            //nothing.
        }
    }
}
