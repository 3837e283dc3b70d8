/*
 * Turns a two-finger pinch into camera zoom. set_start_drag records the starting finger distance
 * and the zoom bar's current and maximum values, and each doing_drag call after it converts the
 * change in finger distance into zoom steps. The zoom is kept as a float so small movements add up
 * before the integer progress changes; on a change it updates the bar, applies the zoom to
 * CameraState.camera and saves it for the current camera facing.
 */
package com.welroro.zsilentCam.cameraOperating;

import app.camera.CameraState;
import app.camera.TouchMode;
import app.camera2.PreferenceHelper;

import android.content.Context;
import android.hardware.Camera;

import com.welroro.zsilentCamera_plus.mainActivity.CameraPreview;

public class Drag_manager
{
   CameraPreview preview;
   float last_dist,now_dist,temp,vector;//飞行距离矢量
   int win_width;
   int max_seekVal,now_seekVal,zoomValue;
   float now_seekVal_f,target_seekVal_f;//用float和int配合，避免精度问题
   Context context;
   int sum_int;
   float speed_weight = 1f;//滑动速度
   PreferenceHelper mspf = new PreferenceHelper();
   
   
   public  void doing_drag(float curX1,float curY1,float curX2,float curY2) 
   {
      temp = ((curX1 - curX2)*(curX1 - curX2) + (curY1 - curY2)*(curY1 - curY2));
      now_dist = (float)Math.sqrt(temp);
      vector = now_dist-last_dist;
      last_dist = now_dist;
      // Example: win_width 1080, max 30, fingers 36 px further apart than on the last call:
      // 36/1080*1*30 = 1.0 step added.
      target_seekVal_f = now_seekVal_f + ((vector/win_width)*speed_weight*max_seekVal);
      
      // Work happens only when the integer part changes and stays in 0..max_seekVal; the float is
      // updated either way, so movement beyond the ends keeps accumulating.
      if(now_seekVal!=(int)(target_seekVal_f))//积累到正确值，再显示
         if( (int)(target_seekVal_f)<=max_seekVal && (int)(target_seekVal_f)>=0 )//数值检查，避免出现奇怪的计算问题
         {
            try
            {
               now_seekVal = (int)(target_seekVal_f);
               preview.zoomSeekBar.setProgress(now_seekVal);
               //Apply zoom to camera:
               Camera.Parameters params = CameraState.camera.getParameters();
               params.setZoom(now_seekVal);
               CameraState.camera.setParameters(params);
               
               // The same key Zoom_Ligth_paramManager reads to restore zoom.
               mspf.putInt(context, preview.facing.toString()+"_zoom", now_seekVal);
            }
            catch(Exception e)
            {
               // A failed camera call ends the touch gesture mode instead of propagating.
               CameraState.touchMode = TouchMode.NOTHING;
            }
         }
      now_seekVal_f = target_seekVal_f;
   }
   
   public void set_start_drag(CameraPreview preview, Context context, int win_width,float curX1,float curY1,float curX2,float curY2) {
      this.preview = preview;
      this.win_width = win_width;
      temp = ((curX1 - curX2)*(curX1 - curX2) + (curY1 - curY2)*(curY1 - curY2));
      last_dist = (float)Math.sqrt(temp);
      //当按下第二根手指的时候，记录本次缩放之前的缩放条数值（用于获取偏移量）
      max_seekVal = this.preview.zoomSeekBar.getMax() ;
      now_seekVal = this.preview.zoomSeekBar.getProgress();
      now_seekVal_f = now_seekVal;
      this.context=context;
      
      CameraState.debugLog("kemi drag check: ", Float.toString(last_dist));
      CameraState.debugLog("kemi drag check(max value): ", Integer.toString(max_seekVal));
   }
}
