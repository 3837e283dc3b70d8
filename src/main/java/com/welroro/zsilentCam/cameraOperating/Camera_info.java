/*
 * Works out, from a Display and an open Camera, the preview size, the picture size and how far the
 * preview must be scaled against the screen to keep its aspect ratio. The constructor does all the
 * work at once: it picks the largest-area preview size, logs the supported video and picture
 * sizes, asks get_picture_size for a picture size close to the suggested shape, then scales one
 * screen side. Besides its own public fields it writes results into the shared CameraState:
 * picture size always, preview size only for the back camera. It reads CameraState.screenWidth and
 * screenHeight, so those need to hold the screen size before construction.
 */
package com.welroro.zsilentCam.cameraOperating;

import app.camera.CameraState;

import android.hardware.Camera;
import android.view.Display;

import java.util.Hashtable;
import java.util.List;

public class Camera_info
{
   /**
    * Largest-area supported preview size, in the camera's own width and height.
    */
   public int cameraW,cameraH;
   /**
    * Picture size chosen by get_picture_size, also copied into CameraState.
    */
   public int real_camW,real_camH;
   /**
    * Scaled screen size divided by the real screen size per axis; only the back-camera branch sets
    * them, so for the front camera they stay 0.
    */
   public float screen_cam_RatioX,screen_cam_RatioY;
   /**
    * Screen size changed along one axis so the preview keeps its aspect ratio; the other axis
    * stays at the screen size.
    */
   public int newScreenH,newScreenW;
   int screenW,screenH;
   int front_camID=1;
   int back_camID=0;
   CAM_MODE camMode;
   
   public Camera_info(Display disPlay,Camera camera,boolean isFront_Cam) 
   {
      screenW = disPlay.getWidth();
      screenH = disPlay.getHeight();
      if(isFront_Cam)
         camMode = CAM_MODE.FRONT;
      else
         camMode = CAM_MODE.BACK;
      
      // Now, let's find the highest supported preview size...
      List<Camera.Size> mSupportedPreviewSizes = camera.getParameters().getSupportedPreviewSizes();
      
      // find supported video sizes of current device
      try
      {
         // Stores the supported video sizes in CameraState.previewSizes; if the query or the loop
         // throws, including when the list is null, videoSizesUnsupported is set and the
         // constructor carries on.
         CameraState.previewSizes = camera.getParameters().getSupportedVideoSizes();
         for( int i=0; i<CameraState.previewSizes.size(); i++ )
         {
            int vidHeight = CameraState.previewSizes.get(i).height;
            int vidWidth  = CameraState.previewSizes.get(i).width;
            CameraState.debugLog( "kemi video size h,w :" , Integer.toString(vidHeight)+ ", " + Integer.toString(vidWidth) );
         }
      }
      catch (Exception e)
      {
         CameraState.videoSizesUnsupported = true;
      }
      
      // Keeps the first size with the largest width times height, so on equal areas the earlier
      // entry wins; with an empty list cameraH and cameraW stay 0.
      int maxSupportedP = 0;
      for (int t=0;t<mSupportedPreviewSizes.size();t=t+1)
{
            int supPh = mSupportedPreviewSizes.get(t).height;
            int supPw = mSupportedPreviewSizes.get(t).width;
            CameraState.debugLog( "kemis, preview size: ", Integer.toString(supPh)+ " x " + Integer.toString(supPw) );
            if(supPh*supPw >maxSupportedP )
            {
               cameraH = supPh;
               cameraW = supPw;
               maxSupportedP = supPh*supPw;
            }
}
      
      // log the supported picture sizes

         List<Camera.Size> supportedPictureSizes = camera.getParameters().getSupportedPictureSizes();
         for (int t=0;t<supportedPictureSizes.size();t=t+1)
         {
               int piC_H,piC_W;
               piC_H = supportedPictureSizes.get(t).height;
               piC_W = supportedPictureSizes.get(t).width;
               CameraState.debugLog( "kemis, picture size: ", Integer.toString(piC_H)+ " x " + Integer.toString(piC_W) );
            
         }

         // The suggested size comes from CameraState, not from the Display read above.
         Hashtable<String, Integer> ty = get_picture_size(supportedPictureSizes,CameraState.screenWidth,CameraState.screenHeight);
         real_camH = ty.get("height");
         CameraState.pictureHeight = real_camH;
         real_camW = ty.get("width");
         CameraState.pictureWidth = real_camW;
         CameraState.debugLog( "kemi decide picture size" , " final width: " + ty.get("width").toString() );
         CameraState.debugLog( "kemi decide picture size" , " final height: " + ty.get("height").toString() );
         
      
      // screenRatio divides height by width while cameraRatio divides width by height, so for a
      // portrait screen and a landscape preview both are long side over short side and compare
      // directly.
      float screenRatio = screenH/(float)screenW;
      float cameraRatio = cameraW/(float)cameraH;

      // The front branch scales one side down so the preview fits inside the screen, while the
      // back branch's opposite test scales one side up so the preview covers it. Integer math
      // multiplies before dividing, so results are truncated.
      if(isFront_Cam)
      {
         if(screenRatio>cameraRatio)
         {
            newScreenH = screenW*cameraW/cameraH;
            newScreenW = screenW;
         }
         else
         {
            newScreenW = screenH*cameraH/cameraW;
            newScreenH = screenH;
         }
            
      }
      else
      {
         
         // Example: screen 1080x2340 (w x h) and preview 1920x1080 give screenRatio 2.167 and
         // cameraRatio 1.778, so the else branch keeps height 2340 and sets width 2340*1080/1920 =
         // 1316, making screen_cam_RatioX about 1.219 and screen_cam_RatioY 1.0.
         if(screenRatio<cameraRatio)
         {
            newScreenH = screenW*cameraW/cameraH;
            newScreenW = screenW;
            screen_cam_RatioY = newScreenH/(float)screenH;
            screen_cam_RatioX = newScreenW/(float)screenW;
         }
         else
         {
            newScreenW = screenH*cameraH/cameraW;
            newScreenH = screenH;
            screen_cam_RatioY = newScreenH/(float)screenH;
            screen_cam_RatioX = newScreenW/(float)screenW;
         }
         // Only the back camera writes its preview size to CameraState.
         CameraState.previewHeight = cameraH;
         CameraState.previewWidth = cameraW;
      }
      
      CameraState.debugLog( "kemi2" , "kemi2, my screen size(h,w): " +Integer.toString(screenH)+" / "+Integer.toString(screenW));
      CameraState.debugLog( "kemi2" , "kemi2, supporting max preiview size(h,w): " +Integer.toString(cameraH)+" / "+Integer.toString(cameraW));
      CameraState.debugLog( "kemi2" , "kemi2, new screen size(h,w): " +Integer.toString(newScreenH)+" / "+Integer.toString(newScreenW));
      CameraState.debugLog( "kemi2" , "kemi screen_cam_RatioX: " +Float.toString(screen_cam_RatioX));
      CameraState.debugLog( "kemi2" , "kemi screen_cam_RatioY: " +Float.toString(screen_cam_RatioY));
   }
   
   
   /**
    * Returns a Hashtable with keys "width" and "height". It takes the largest picture size if its
    * width/height is within 0.2 of suggested_height/suggested_width; otherwise it takes the
    * biggest size that is above the midpoint area and within 0.2 of that ratio, and falls back to
    * the largest size if none qualifies.
    */
   Hashtable<String, Integer> get_picture_size(List<Camera.Size> supportedPictureSizes, int suggested_width,int suggested_height)
   {
      Hashtable<String, Integer> picture_size = new Hashtable<String, Integer>();

      //先找到最大的数值 验证最大数值/最小数值的比例，以比例合适的为准
      int final_width = 0;
      int final_height = 0;
      int biggest_area = 0;
      
      for (int i = 0; i < supportedPictureSizes.size(); i++)
      {
         int now_height = supportedPictureSizes.get(i).height;
         int now_width = supportedPictureSizes.get(i).width;
         
         int now_area = now_height * now_width;
         if(now_area > biggest_area)
         {
            biggest_area = now_area;
            final_height = now_height;
            final_width = now_width;
         }
      }
      CameraState.debugLog("kemi decide picture size, max h, w: ", Integer.toString(final_height)+" * "+Integer.toString(final_width));
      
      float my_ratio_for_compare = final_width/(float)final_height;
      // Height over width of the suggested size, so a 1080x1920 suggestion gives 1.778, matching a
      // 1920x1080 picture's width over height.
      float video_ratio_for_compare = suggested_height/(float)suggested_width;
      
      CameraState.debugLog("kemi decide picture size, compare ratios: ", Float.toString(my_ratio_for_compare)+" / "+Float.toString(video_ratio_for_compare));
      
      // Example: a largest size of 4000x3000 gives 1.333 against 1.778 for 1080x1920, a gap of
      // 0.444, so the search below runs.
      if(Math.abs(video_ratio_for_compare-my_ratio_for_compare)<0.2)
      {
         picture_size.put("width", final_width);
         picture_size.put("height", final_height);
         CameraState.debugLog("kemi decide picture size", "we use max picture size as final size!");
         return picture_size;
      }
      else
      {
         // Midpoint between the largest area and the suggested area: in the example (12,000,000 +
         // 2,073,600) / 2 = 7,036,800, so a 4000x2250 size (9,000,000, ratio 1.778) would be
         // picked.
         int half_area = (final_height*final_width + suggested_width * suggested_height)/2;//求出分界点比例大小
         int temp_final_width=0;
         int temp_final_height=0;
         int temp_final_area=0;
         boolean yes_have_fit_one = false;
         for (int i = 0; i < supportedPictureSizes.size(); i++)
         {
            int temp_height = supportedPictureSizes.get(i).height;
            int temp_width = supportedPictureSizes.get(i).width;
            
            int temp_area = temp_height * temp_width;
            if(temp_area > half_area)
            {
               float temp_ratio = temp_width/(float)temp_height;
               if(Math.abs(temp_ratio-video_ratio_for_compare)<0.2)
               {
                  if(temp_area>temp_final_area)
                  {
                     temp_final_area = temp_area;
                     temp_final_width = temp_width;
                     temp_final_height = temp_height;
                     yes_have_fit_one = true;
                  }
               }
            }
         }
         
         // With an empty list the largest size is 0x0, the ratio test fails on NaN, and this
         // fallback returns 0 for both.
         if(yes_have_fit_one)
         {
            picture_size.put("width", temp_final_width);
            picture_size.put("height", temp_final_height);
            return picture_size;
         }
         else
         {
            picture_size.put("width", final_width);
            picture_size.put("height", final_height);
            return picture_size;
         }
         
      }
   }//get_picture_size end!
   
}
