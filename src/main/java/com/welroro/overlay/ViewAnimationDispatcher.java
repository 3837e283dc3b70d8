/*
 * Turns the camera overlay's controls to one shared angle: applyToViews hands every listed control
 * of a CameraConfig to a single RotationAnimator, each with the same end angle and duration.
 */
package com.welroro.overlay;

import app.camera2.RotationAnimator;

// 
// Rotates the overlay views to the given angle over the given duration
//
public class ViewAnimationDispatcher
{
   /**
    * One animator serves every call, so all controls turn with the same timing.
    */
   RotationAnimator animator = new RotationAnimator();

   
   public void applyToViews( final CameraConfig cc, final float endDegrees, final long duration )
   {

      animator.animateRotation( cc.gpsIcon,  null, endDegrees, duration );
      animator.animateRotation( cc.rotationLockIcon,  null, endDegrees, duration );
      animator.animateRotation( cc.hdButton,  null, endDegrees, duration );
      animator.animateRotation( cc.sunButton,  null, endDegrees, duration );

      animator.animateRotation( cc.menuButton,   null, endDegrees, duration );
      animator.animateRotation( cc.optionButton,   null, endDegrees, duration );
      animator.animateRotation( cc.flashButton,   null, endDegrees, duration );

      animator.animateRotation( cc.videoToggleIcon,   null, endDegrees, duration );
      animator.animateRotation( cc.timerButton, null, endDegrees, duration );

      animator.animateRotation( cc.rotateButton,       null, endDegrees, duration );
      animator.animateRotation( cc.blackPreview,     null, endDegrees, duration );
      animator.animateRotation( cc.sideImage,     null, endDegrees, duration );

      // The countdown text is the only item passed in the second argument slot; every other
      // control goes in the first, with null beside it.
      animator.animateRotation( null,     cc.countdownText, endDegrees, duration );

      // hdIconAlt is the only control checked for null before animating; the others are passed as
      // they are.
      if( cc.hdIconAlt != null )
         animator.animateRotation( cc.hdIconAlt, null, endDegrees, duration );
   }

}//end class
