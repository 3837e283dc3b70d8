/*
 * Queries an open Camera or its Parameters for what the device supports: preview format, flash,
 * three focus modes and metering areas. Each method reads the parameters fresh and answers on its
 * own, with no shared state.
 */
package com.welroro.zsilentCam.cameraOperating;

import app.camera.CameraState;

import android.graphics.ImageFormat;
import android.hardware.Camera;

import java.util.List;

public class Get_cameraFunctions
{

   /**
    * Prefers NV21 anywhere in the list over YV12, whatever their order; returns -1 when neither is
    * offered.
    */
   public int get_available_format(Camera.Parameters parameters)
   {
      List<Integer> supportedPreviewFormats = parameters.getSupportedPreviewFormats();//得到所有预览格式
      for(int i = 0;i<supportedPreviewFormats.size();i++)
      {
         if(supportedPreviewFormats.get(i)==ImageFormat.NV21)
         {
            return ImageFormat.NV21;
         }
      }
      
      for(int i = 0;i<supportedPreviewFormats.size();i++)
      {
         if(supportedPreviewFormats.get(i)==ImageFormat.YV12)//不行就再次尝试YV12
         {
            return ImageFormat.YV12;
         }
      }
      return -1;
   }
   
   /**
    * Flash counts as supported only when both the on and off modes are listed; a null mode list
    * means no flash.
    */
   public boolean is_this_camera_support_flash(Camera cam)
   {
      List<String> flashModes = cam.getParameters().getSupportedFlashModes();
      
      boolean yes_on=false, yes_off=false;
      if(flashModes!=null)
      {
         for(int i=0;i<flashModes.size();i++)
         {
            if(flashModes.get(i).equals(Camera.Parameters.FLASH_MODE_ON))
            {
               yes_on=true;
            }
            if(flashModes.get(i).equals(Camera.Parameters.FLASH_MODE_OFF))
            {
               yes_off=true;
            }
         }
         
         return ((yes_off&&yes_on));//只要有一个没有，就是假的
      }
      else
      {
         CameraState.debugLog("kemi ", "this camera doesn't support flash at all");
         return false;
      }
   }//判断是否支持闪光灯完毕
   
   
   
   /**
    * Each focus check scans the supported focus modes for one constant and returns false when it
    * is absent.
    */
   public boolean is_this_support_autoFocus(Camera camera)
   {
      List<String> focusModes = camera.getParameters().getSupportedFocusModes();
      for(int i=0;i<focusModes.size();i++)
      {
         if(focusModes.get(i).equals(Camera.Parameters.FOCUS_MODE_AUTO))
         {
            return true;
         }
      }
      return false;
   }//判断是否支持自动对焦
   
   
   public boolean is_this_support_continuosFocus(Camera camera)
   {
      List<String> focusModes = camera.getParameters().getSupportedFocusModes();
      for(int i=0;i<focusModes.size();i++)
      {
         if(focusModes.get(i).equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
         {
            return true;
         }
      }
      return false;
   }//判断是否支持自动对焦
   
   
   public boolean is_this_support_fixedFocus(Camera camera)
   {
      List<String> focusModes = camera.getParameters().getSupportedFocusModes();
      for(int i=0;i<focusModes.size();i++)
      {
         if(focusModes.get(i).equals(Camera.Parameters.FOCUS_MODE_FIXED))
         {
            return true;
         }
      }
      return false;
   }//判断是否支持定焦：
   
   
   
   /**
    * True when the camera accepts at least one metering area.
    */
   public boolean is_this_support_metering(Camera cam)
   {
      boolean support_metering = true ;
      int maxMeteringAreas = cam.getParameters().getMaxNumMeteringAreas();
      if(maxMeteringAreas >= 1)
         CameraState.debugLog("kemi", "kemi, this device supports metering");
      else
      {
         CameraState.debugLog("kemi", "kemi, this device doesn't support metering");
         support_metering = false;
      }
      return support_metering;
   }
   
   
   
}
