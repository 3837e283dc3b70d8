/*
 * Sends each touch on its view to GalleryOverlay.handlePress. Returning false lets the view's own
 * touch handling still receive it.
 */
package com.welroro.overlay;

import android.view.MotionEvent;
import android.view.View;

class ZoomDownTouchListener implements View.OnTouchListener {
    final GalleryOverlay owner;

    ZoomDownTouchListener(GalleryOverlay owner){
        this.owner = owner;
    }

    public boolean onTouch(View v, MotionEvent event){
        owner.handlePress(v, event);

        return false;
    }
}
