/*
 * Sets up the zoom and exposure seek bars for one camera facing. It reads the limits from the
 * given Parameters, restores the values saved for that facing (or the current ones), writes them
 * into the Parameters and the bars, and attaches listeners that push later bar changes to
 * CameraState.camera. The returned Parameters carry the restored zoom and exposure but are not
 * applied to a camera here, so the caller has to set them. Saved values live under the facing plus
 * "_zoom" and "_light", and Drag_manager writes the zoom key too.
 */
package com.welroro.zsilentCam.cameraOperating;

import app.camera.CameraState;
import app.camera.ShotState;
import app.camera2.PreferenceHelper;

import android.content.Context;
import android.hardware.Camera;
import android.widget.SeekBar;

import com.welroro.overlay.CameraConfig;
import com.welroro.zsilentCamera_plus.mainActivity.CameraFacing;

public class Zoom_Ligth_paramManager
{
   
   int maxZoom;
   int maxLight;
   /**
    * The exposure listener reads minLight when it fires, so a later call changes the offset used
    * by earlier listeners too.
    */
   int minLight;
   PreferenceHelper mspf = new PreferenceHelper();
   
   
   public Camera.Parameters getData_n_setInterface_withUI(final Context context,final CameraFacing facing,Camera.Parameters parameters, final CameraConfig ci, SeekBar zoomSeekBar, SeekBar lightSeekBar)
   {
      
      maxZoom=parameters.getMaxZoom();
      maxLight=parameters.getMaxExposureCompensation();//当前手机支持的最大光强
      minLight=parameters.getMinExposureCompensation();

      CameraState.debugLog( "kemi camera: ", facing.toString() );
      CameraState.debugLog("kemi, maxZoom",Integer.toString(maxZoom));
      CameraState.debugLog("kemi, maxCompensation",Integer.toString(maxLight));
      
      // Bars run from 0: zoom progress is the zoom value, exposure progress is the compensation
      // minus its minimum, so the bar covers min..max.
      zoomSeekBar.setMax(maxZoom);//设置滑条上限！
      lightSeekBar.setMax(maxLight - minLight);
      
      
      // saved values, -1 when nothing has been stored yet
      int last_zoom = mspf.getIntDefaultMinusOne(context, facing.toString()+"_zoom");
      int last_light = mspf.getIntDefaultMinusOne(context, facing.toString()+"_light");
      
      CameraState.debugLog("kemi, lastZoom ",Integer.toString(last_zoom));
      CameraState.debugLog("kemi, lastLight ",Integer.toString(last_light));
      
      if(last_zoom==-1)
         last_zoom = parameters.getZoom();//读取上次提交的Zoom
      if(last_light==-1)
         last_light = parameters.getExposureCompensation();//读取上次提交的光强

      parameters.setZoom(last_zoom);
      parameters.setExposureCompensation(last_light);
      
      
      // The bars get their progress before the listeners below are attached, so those listeners
      // don't run for these values.
      zoomSeekBar.setProgress(last_zoom);
      // Example: a compensation range of -12..12 gives a bar of 0..24, and a saved -3 shows as
      // progress 9.
      lightSeekBar.setProgress(last_light - minLight);
      
      
      zoomSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
      {
         @Override
         public void onStopTrackingTouch(SeekBar seekBar)
         {
            
         }
         
         @Override
         public void onStartTrackingTouch(SeekBar seekBar)
         {
            
         }
         
         @Override
         public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser )
         {
            try
            {
               // Changes reach the camera only while neither focus nor exposure is locked and the
               // shot state is READY; otherwise the bar moves but the zoom stays. Only user moves
               // are saved, so programmatic setProgress, as from Drag_manager, applies the zoom
               // without storing it here.
               if(!CameraState.lockedFocus && !CameraState.lockedExposure && CameraState.shotState == ShotState.READY)
               {
                  
                  Camera.Parameters params = CameraState.camera.getParameters();
                  params.setZoom( progress );
                  
                  CameraState.camera.setParameters( params );
                  
                  CameraState.debugLog("kemi, progress",Integer.toString( progress ));
                  if( fromUser ) 
                     mspf.putInt(context, facing.toString()+"_zoom", progress);//保存缩放系数
               }
            }
            catch(Exception e)
            {
               // Any failure getting or setting parameters is logged and swallowed, so the bar
               // keeps working.
               CameraState.debugLog("kemi","kemi bug catched...");
            }
         }
      });
      
      
      
      lightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
      {
         @Override
         public void onStopTrackingTouch(SeekBar seekBar)
         {
            
         }
         
         @Override
         public void onStartTrackingTouch(SeekBar seekBar)
         {
            
         }
         
         @Override
         public void onProgressChanged(SeekBar seekBar,int progress,boolean fromUser)
         {
            try
            {
               
               if(!CameraState.lockedFocus && !CameraState.lockedExposure && CameraState.shotState == ShotState.READY)
               {
                  Camera.Parameters params = CameraState.camera.getParameters();
                  // Progress is shifted back by minLight, so progress 9 with minimum -12 sets -3;
                  // the saved value is the compensation, not the progress.
                  params.setExposureCompensation( progress + minLight );
                  CameraState.camera.setParameters( params );
                  if(fromUser) mspf.putInt(context, facing.toString()+"_light", progress + minLight);
               
               }
            }
            catch(Exception e)
            {
               CameraState.debugLog("kemi","kemi bug catched...");//可能没有加载成功，只要不退出：
            }
         }
         
      });
      
      return parameters;
   }
}
