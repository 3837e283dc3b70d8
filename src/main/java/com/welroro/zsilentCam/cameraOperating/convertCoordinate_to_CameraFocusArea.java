/*
 * Maps a touch point in a window to a camera focus or metering rectangle in the camera's
 * -1000..1000 coordinate space, clamping each edge with regulator.
 */
package com.welroro.zsilentCam.cameraOperating;

import app.camera.CameraState;

import android.graphics.Rect;

public class convertCoordinate_to_CameraFocusArea
{
   public Rect convert( float xRatio, float yRatio, float x, float y, int win_width, int win_height )
   { 
      float x_temp, y_temp;
      // Axes are swapped: the camera's x comes from the touch's y offset from the vertical centre,
      // and its y from the horizontally mirrored x offset; each ternary's two branches give the
      // same plain subtraction.
      x_temp =   y > (win_height/2) ?   y - (win_height/2) : -( (win_height/2) - y) ;
      y_temp =   ( win_width-x ) > ( win_width/2 ) ? ( win_width-x ) - ( win_width/2 ) : -(( win_width/2 ) - ( win_width-x) ) ;

      // Example: 1080x1920 window, touch at (270, 480), both ratios 1: x_temp = -480*1000/960 =
      // -500 and y_temp = 270*1000/540 = 500, giving Rect(-600, 400, -400, 600).
      y_temp =   y_temp*1000/( win_width/2);//大小缩小到0了 相对于中心点的坐标
      x_temp  =   x_temp*1000/( win_height/2);//大小缩小到0了
      
      y_temp =   y_temp/xRatio;
      x_temp =   x_temp/yRatio;
      
      
      // Each rectangle is 200 units wide and high before clamping; near an edge, clamping shrinks
      // it.
      int left = regulator( (int) ( x_temp-100 ) );
      int top =     regulator( (int) ( y_temp-100 ) );
      int right =    regulator( (int) ( x_temp+100) );
      int bottom =    regulator( (int) ( y_temp+100) );
      CameraState.debugLog( "kemi", "kemi start x,y end x,y: " + Integer.toString( left ) + ", " + Integer.toString( top ) + ", " + Integer.toString( right ) + ", " + Integer.toString( bottom ) );
      return new Rect( left, top, right, bottom );
   }

   // clamps a camera area coordinate into -999..999
   int regulator( int a )
   {
      if( a >= 1000 )
         return 999;
      else if( a <=(-1000) )
         return -999;
      else
         return  a;
   }
}
