package com.welroro.overlay;

import app.camera2.RotationAnimator;

// 
// Rotates the overlay views to the given angle over the given duration
//
public class ViewAnimationDispatcher
{
   RotationAnimator animator = new RotationAnimator();

   
   /**
    * Starts the same rotation on every overlay view. Each call fills exactly one of the two view
    * arguments and passes null for the other.
    */
   public void applyToViews( final CameraConfig cc, final float endDegrees, final long duration )
   {

      animator.animateRotation( cc.firstRotatableView,  null, endDegrees, duration );
      animator.animateRotation( cc.secondRotatableView,  null, endDegrees, duration );
      animator.animateRotation( cc.thirdRotatableView,  null, endDegrees, duration );
      animator.animateRotation( cc.fourthRotatableView,  null, endDegrees, duration );

      animator.animateRotation( cc.fifthRotatableView,   null, endDegrees, duration );
      animator.animateRotation( cc.sixthRotatableView,   null, endDegrees, duration );
      animator.animateRotation( cc.seventhRotatableView,   null, endDegrees, duration );

      animator.animateRotation( cc.eighthRotatableView,   null, endDegrees, duration );
      animator.animateRotation( cc.ninthRotatableView, null, endDegrees, duration );

      animator.animateRotation( cc.tenthRotatableView,       null, endDegrees, duration );
      animator.animateRotation( cc.eleventhRotatableView,     null, endDegrees, duration );
      animator.animateRotation( cc.twelfthRotatableView,     null, endDegrees, duration );

      // The overlay goes in the second argument slot, unlike every view above.
      animator.animateRotation( null,     cc.rotatableOverlay, endDegrees, duration );

      // Only this view is null-checked. All the others are passed on unconditionally.
      if( cc.optionalRotatableView != null )
         animator.animateRotation( cc.optionalRotatableView, null, endDegrees, duration );
   }

}//end class
