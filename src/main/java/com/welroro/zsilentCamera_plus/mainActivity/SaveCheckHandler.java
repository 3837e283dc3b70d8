package com.welroro.zsilentCamera_plus.mainActivity;

import android.os.Handler;
import android.os.Message;
import com.welroro.media.FileMover;
import com.welroro.media.MediaScanHelper;

/**
 * <p><b>SaveCheckHandler</b></p>
 * <ul>
 * <li>Waits until every shot slot is saved, then finishes saving and gets ready for the next shot.
 * </ul>
 */
class SaveCheckHandler extends Handler {
  final MainActivity activity;

  SaveCheckHandler(MainActivity activity) {
    super();
    this.activity=activity;
  }
  @Override public void handleMessage(Message msg) {
    boolean allDone=true;
    
    // Setting fi past shotCount ends the loop at the first unsaved slot. With shotCount 0,
    // everything counts as done.
    for (int fi=0 ; fi<app.camera.CameraState.shotCount ; fi++) { // Check all the slots
      if (app.camera.CameraState.slotUsed[fi]==false) {
        fi=99999;
        allDone=false;
      }
    }
    if (!allDone) { // If not done, delay for few more mills
      // Poll again in 30 until every slot is saved.
      activity.checkAll_picSaved_handler.sendEmptyMessageDelayed(0, 30);
    } else { // Done, finish saving the files
      
      FileMover pm=new FileMover();
      pm.finishSaving(activity);
      MediaScanHelper mediaScann=new MediaScanHelper();
      mediaScann.scanSavedFiles(activity);
      activity.detailFuncs.updateThumb(activity, false);
      if (activity.pd.isShowing()) {  // Close progress bar
        activity.pd.cancel();
      }
      // READY is set last, so RotationListener stays inactive until moving, scanning and details
      // finish.
      app.camera.CameraState.shotState=app.camera.ShotState.READY; // Get ready to next shot
    }
  }
}
