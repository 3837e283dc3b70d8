/*
 * Runs a two-step mute test through yes/no dialogs, with setup called first to supply the context
 * and the layout. Yes keeps the current stage's mode (MODE1 or MODE2) and ends the test. The first
 * No moves the stage to MODE2 and turns on forceMute. A second No stores MODE3. All state is
 * shared through static CameraState fields and the is_end_muteTest preference.
 */
package com.welroro.mute;

import app.camera.CameraState;
import app.camera.FocusMode;
import app.camera.MeteringMode;
import app.camera2.PreferenceHelper;

import com.welroro.overlay.CameraConfig;
import com.welroro.zsilentCamera_plus.R;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class MuteTestController {
    CameraConfig shutterLayout;
    PreferenceHelper prefs = new PreferenceHelper();
    MuteModeStore modeStore = new MuteModeStore();
    /**
     * Set when a confirm dialog opens and cleared only by the yes/no listeners. While it is true,
     * showConfirmDialog shows nothing.
     */
    boolean dialogShowing = false;
    Context context;

    public MuteTestController(){

    }
    /**
     * Must run before any other method here, because context and shutterLayout are used unchecked
     * on the prompt, message and end-of-test paths.
     */
    public void setup(Context context, CameraConfig cameraConfig){
        this.context = context;
        this.shutterLayout = cameraConfig;
    }

    public void showMuteTestPrompt(){
        MuteYesListener yesListener = new MuteYesListener(this);
        MuteNoListener noListener = new MuteNoListener(this);
        showConfirmDialog(context, "", context.getString(R.string.ask_mute_well), yesListener, noListener);
    }

    /**
     * The dialog has one OK button with no listener and cannot be cancelled by back or an outside
     * touch, so only OK closes it.
     */
    void showMessage(Context context, String title, String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, null);
        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.setCancelable(false);
        alert.show();
    }

    void showConfirmDialog(Context context, String title, String message,
                           DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A second call while a dialog is up is dropped, not queued.
        if(dialogShowing == false) {
            dialogShowing = true;
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(context.getString(R.string.yes), yesListener);
            builder.setNegativeButton(context.getString(R.string.no), noListener);
            // Because the dialog cannot be cancelled, a button press is the only way out, and the
            // buttons are what reset dialogShowing.
            builder.setCancelable(false);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Yes at stage MODE1 keeps MODE1, and yes at stage MODE2 picks MODE2. Both persist through
     * saveMuteMode and then end the test. Any other stage does nothing.
     */
    void applyMuteMode(){
        if(CameraState.muteTestStage == MeteringMode.MODE1){
            CameraState.muteMode = FocusMode.MODE1;
            // saveMuteMode reads CameraState.muteMode, so muteMode has to be set first.
            modeStore.saveMuteMode(context);
            endMuteTest();
        }
        else if(CameraState.muteTestStage == MeteringMode.MODE2){
            CameraState.muteMode = FocusMode.MODE2;
            modeStore.saveMuteMode(context);
            endMuteTest();
        }
    }

    void advanceMuteMode(){
        //만약 Mute Test에서 No를 2번 선택했다면, mode3으로 설정
        if(CameraState.muteTestStage == MeteringMode.MODE1){
            // First No. Moving to stage MODE2 means the next No takes the MODE3 branch. The
            // message only informs the user and does not reopen the prompt.
            CameraState.muteTestStage = MeteringMode.MODE2;
            CameraState.forceMute = true;

            String message = context.getString(R.string.need_touch_shutter_onemore);
            showMessage(context, "", message);
        }
        else if(CameraState.muteTestStage == MeteringMode.MODE2){
            CameraState.muteMode = FocusMode.MODE3;
            modeStore.saveMuteMode(context);
            endMuteTestWithMode3();
        }
    }

    /**
     * An actTime of zero or less first resets the flag, so the test counts as active again.
     * Otherwise a missing key reads as finished. For example, actTime 0 returns true, and actTime
     * 3 with no stored key returns false.
     */
    public boolean isMuteTestActive(int actTime){
        if(actTime<=0) prefs.putBoolean(context, "is_end_muteTest", false);
        return !prefs.getBooleanDefaultTrue(context, "is_end_muteTest");
    }

    /**
     * Hides the test layout, clears touchDown and records the test as finished, so
     * isMuteTestActive returns false until it is called with an actTime of zero or less.
     */
    void endMuteTest(){
        shutterLayout.testLayout.setVisibility(View.GONE);
        CameraState.touchDown = false;

        prefs.putBoolean(context, "is_end_muteTest", true);

        String message = context.getString(R.string.end_mute_test);
        showMessage(context, "", message);
    }

    /**
     * Same teardown as endMuteTest; only the closing message differs.
     */
    void endMuteTestWithMode3(){
        shutterLayout.testLayout.setVisibility(View.GONE);
        CameraState.touchDown = false;

        prefs.putBoolean(context, "is_end_muteTest", true);

        String message = context.getString(R.string.end_mute_test_and_use_mode3);
        showMessage(context, "", message);
    }
}
