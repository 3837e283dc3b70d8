/*
 * Paints ShutterView's background with each value of flashAnimator, which runs from opaque black
 * to transparent. The cast needs the Integer colors that ArgbEvaluator produces.
 */
package com.welroro.overlay;

import android.animation.ValueAnimator;

class ShutterFlashListener implements ValueAnimator.AnimatorUpdateListener {
    final ShutterView owner;

    ShutterFlashListener(ShutterView owner){
        this.owner = owner;
    }

    public void onAnimationUpdate(ValueAnimator animation){
        owner.setBackgroundColor((Integer)animation.getAnimatedValue());
    }
}
