/*
 * Turns the click image and count text to the same absolute rotation over durationMs; a null view
 * is skipped, and a new call replaces any rotation still running.
 */
package app.camera2;

import android.widget.ImageView;
import android.widget.TextView;

public class RotationAnimator {

    public void animateRotation(ImageView imageClick, TextView textCount, float rotation, long durationMs) {
        if (imageClick != null) {
            imageClick.clearAnimation();
            imageClick.animate().rotation(rotation).setDuration(durationMs).start();
        }
        if (textCount != null) {
            textCount.clearAnimation();
            textCount.animate().rotation(rotation).setDuration(durationMs).start();
        }
    }
}
