/*
 * Cycles the self-timer with each tap, but only when checkMuteTestMode with tag "7" reports
 * nothing blocking. Each timed step passes the old side image to recycleBitmap, decodes the
 * matching drawable and shows sideLayout. Returning to NOTHING only hides sideLayout and leaves
 * the image alone.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.graphics.BitmapFactory;
import android.view.View;

import com.welroro.zsilentCamera_plus.R;

import app.camera.CameraState;
import app.camera.CountdownMode;

class TimerCycleClickListener implements View.OnClickListener {

    final MainActivity activity;
    TimerCycleClickListener(MainActivity ma) {
        activity = ma;
    }

    @Override
	public void onClick(View v) {
        // ダイアログなど表示されていないかチェック
        boolean flag = activity.detailFuncs.checkMuteTestMode(activity, "7");

        if(!flag) { // ダイアログなどが表示されていない場合
            // Order is NOTHING, THREE, FIVE, SEVEN, then back to NOTHING. Example: three taps from
            // NOTHING reach SEVEN, and a fourth turns the timer off.
            if(CameraState.countdownMode == CountdownMode.NOTHING){
                CameraState.countdownMode = CountdownMode.THREE;
                // The old image goes to recycleBitmap before the new drawable is decoded and set.
                MainActivity.recycleBitmap(activity.ui_setting.sideImage);
                activity.ui_setting.sideImage.setImageBitmap(
                        BitmapFactory.decodeResource(activity.getResources(), R.drawable.s3));
                activity.ui_setting.sideLayout.setVisibility(View.VISIBLE);
            }
            else if(CameraState.countdownMode == CountdownMode.THREE){
                CameraState.countdownMode = CountdownMode.FIVE;
                MainActivity.recycleBitmap(activity.ui_setting.sideImage);
                activity.ui_setting.sideImage.setImageBitmap(
                        BitmapFactory.decodeResource(activity.getResources(), R.drawable.s5));
                activity.ui_setting.sideLayout.setVisibility(View.VISIBLE);
            }
            else if(CameraState.countdownMode == CountdownMode.FIVE){
                CameraState.countdownMode = CountdownMode.SEVEN;
                MainActivity.recycleBitmap(activity.ui_setting.sideImage);
                activity.ui_setting.sideImage.setImageBitmap(
                        BitmapFactory.decodeResource(activity.getResources(), R.drawable.s7));
                activity.ui_setting.sideLayout.setVisibility(View.VISIBLE);
            }
            else if(CameraState.countdownMode == CountdownMode.SEVEN) {
                // Back at NOTHING, ShotEndHandler no longer re-enables controls after a shot, and
                // the long-press burst is allowed again.
                CameraState.countdownMode = CountdownMode.NOTHING;
                activity.ui_setting.sideLayout.setVisibility(View.INVISIBLE);
            }
        }
    }
}
