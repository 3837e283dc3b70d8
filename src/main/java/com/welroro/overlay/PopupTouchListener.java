/*
 * Sends each touch on its view to GalleryOverlay.handleRelease. Returning false leaves the event
 * unconsumed for the view's own handling.
 */
package com.welroro.overlay;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {
    final GalleryOverlay owner;

    PopupTouchListener(GalleryOverlay owner){
        this.owner = owner;
    }

    public boolean onTouch(View v, MotionEvent event){
        owner.handleRelease(v, event);

        return false;
    }
}
