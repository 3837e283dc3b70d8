/*
 * Forwards each touch to GalleryOverlay.handlePress and returns false, leaving the event
 * unconsumed for the view.
 */
package com.welroro.overlay;

import android.view.MotionEvent;
import android.view.View;

class ShareTouchListener implements View.OnTouchListener {
    final GalleryOverlay owner;

    ShareTouchListener(GalleryOverlay owner){
        this.owner = owner;
    }

    public boolean onTouch(View v, MotionEvent event){
        owner.handlePress(v, event);

        return false;
    }
}
