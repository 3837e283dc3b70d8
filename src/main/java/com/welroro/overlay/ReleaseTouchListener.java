/*
 * Forwards every touch to GalleryOverlay.handleRelease, then returns false so the view's own touch
 * handling still receives the event.
 */
package com.welroro.overlay;

import android.view.MotionEvent;
import android.view.View;

class ReleaseTouchListener implements View.OnTouchListener {
    final GalleryOverlay owner;

    ReleaseTouchListener(GalleryOverlay owner){
        this.owner = owner;
    }

    public boolean onTouch(View v, MotionEvent event){
        owner.handleRelease(v, event);

        return false;
    }
}
