/*
 * Paints ShutterView's background with each value of dimAnimator, which runs from alpha-90 black
 * to transparent. The cast needs Integer colors, which ArgbEvaluator supplies.
 */
package com.welroro.overlay;

import android.animation.ValueAnimator;

class ShutterDimListener implements ValueAnimator.AnimatorUpdateListener{
    final ShutterView owner;

    ShutterDimListener(ShutterView owner){
        this.owner = owner;
    }

    public void onAnimationUpdate(ValueAnimator animation){
        owner.setBackgroundColor((Integer)animation.getAnimatedValue());
    }
}
