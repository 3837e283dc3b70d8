package com.welroro.overlay;

import android.view.MotionEvent;
import android.view.View;

/**
 *  Passes touch events on to the camera config without consuming them.
 */
class TouchForwarder implements View.OnTouchListener
{
   final CameraConfig target;
   
   TouchForwarder( CameraConfig c )
   {
      target = c;
   }
   
   @Override
   public boolean onTouch(View v, MotionEvent event) 
   {
       target.handleTouch( v, event );
       // Returning false leaves the event unconsumed, so the touched view's own handling still
       // runs.
       return false;
   }
}
