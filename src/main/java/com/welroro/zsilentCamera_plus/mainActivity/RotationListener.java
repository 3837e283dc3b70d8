/*
 * Maps sensor angles to three UI orientations, and only while the camera is ready: 230–290 degrees
 * turns the views 90, 70–110 turns them −90, and any other known angle returns them to 0. For
 * example, a reading of 250 selects left. Each rotation is animated over 300 ms and happens only
 * when the stored orientation actually changes.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * <p><b>RotationListener</b></p>
 * <ul>
 * <li>Listens to the device orientation and rotates the UI to match.
 * </ul>
 */
class RotationListener extends OrientationEventListener {
  final MainActivity activity;

  RotationListener(MainActivity activity, Context con, int rate) {
    super(con, rate);
    this.activity=activity;
  }
  @Override public void onOrientationChanged(int orientation) {
    // Readings that arrive while a shot is in progress are dropped, so the UI cannot rotate
    // mid-capture.
    if (app.camera.CameraState.shotState!=app.camera.ShotState.READY) return;
    // With auto rotation off, every reading, including unknown ones, becomes 0 and lands in the
    // portrait branch.
    if (!app.camera.CameraState.autoRotation) orientation=0;
		if(orientation>=230 && orientation<=290){
  		activity.text_to_show="rotate to left";
  		if (app.camera.CameraState.orientation!=app.camera.Orientation.ROTATE_TO_LEFT) {
  			app.camera.CameraState.orientation=app.camera.Orientation.ROTATE_TO_LEFT;
  			activity.rotator.applyToViews(activity.ui_setting, 90, 300);
  		}
		} else if(orientation>=70 && orientation<=110){
  		activity.text_to_show="rotate to right";
  		if (app.camera.CameraState.orientation!=app.camera.Orientation.ROTATE_TO_RIGHT) {
  			app.camera.CameraState.orientation=app.camera.Orientation.ROTATE_TO_RIGHT;
  			activity.rotator.applyToViews(activity.ui_setting,-90, 300);
  		}
		} else if(orientation==-1) {
  		// Orientation unknown, leave the UI as it is
		} else {
  		activity.text_to_show="portrait";
  		if (app.camera.CameraState.orientation!=app.camera.Orientation.PORTRAIT) {
  			app.camera.CameraState.orientation=app.camera.Orientation.PORTRAIT;
  			activity.rotator.applyToViews(activity.ui_setting, 0, 300);
  		}
		}
		// The status label is rewritten on every reading; for an unknown angle it shows the label
		// from the last known one.
		if (app.camera.CameraState.adRemoved) {
  		activity.ui_setting.statusText.setText(activity.text_to_show);
  		activity.ui_setting.statusText.invalidate();
  	}
  }
}
