/*
 * Passes every touch to GalleryOverlay.handlePress and returns false, so the event is not consumed
 * and the view still gets it.
 */
package com.welroro.overlay;

import android.view.MotionEvent;
import android.view.View;

class DeleteTouchListener implements View.OnTouchListener {
    final GalleryOverlay owner;

    DeleteTouchListener(GalleryOverlay owner){
        this.owner = owner;
    }

    public boolean onTouch(View v, MotionEvent event){
        owner.handlePress(v, event);
        return false;
    }
}
