package com.welroro.mute;

import app.camera.CameraState;
import app.camera.FocusMode;
import app.camera2.PreferenceHelper;

import android.content.Context;

public class MuteModeStore {
    public MuteModeStore(){

    }

    /**
     * Derives forceMute from muteMode and stores muteMode by its enum name, for example
     * "MODE2". MODE3 or any other value also turns hdMode off and stores it as "is_HD_mode".
     */
    public void saveMuteMode(Context context){
        PreferenceHelper prefs = new PreferenceHelper();
        if(CameraState.muteMode == FocusMode.MODE1){
            CameraState.forceMute = false;
        }
        else if(CameraState.muteMode == FocusMode.MODE2){
            CameraState.forceMute = true;
        }
        else{
            CameraState.forceMute = false;
            CameraState.hdMode = false;

            prefs.putBoolean(context, "is_HD_mode", CameraState.hdMode);
        }

        // restoreMuteMode matches these exact names, so renaming FocusMode constants breaks the
        // restore.
        prefs.putString(context, "mute_mode", CameraState.muteMode.toString());
        prefs.putBoolean(context, "is_using_forceMute", CameraState.forceMute);
    }

    /**
     * An isToEnd of zero or less forces MODE1. Otherwise a one-time conversion maps forceMute
     * true to MODE2 and false to MODE1, and after that the stored name is used. Only the
     * stored-name path sets forceMute.
     */
    public void restoreMuteMode(Context context, int isToEnd){
        PreferenceHelper prefs = new PreferenceHelper();

        if(isToEnd<=0){
            CameraState.debugLog("", "mute mode case1");
            CameraState.muteMode = FocusMode.MODE1;
            CameraState.debugLog("juje mute mode", "juje mute mode: "+CameraState.muteMode.toString());

            prefs.putString(context, "mute_mode", CameraState.muteMode.toString());
            prefs.putBoolean(context, "mute_converted", true); // mute적용함
        }
        else{
            // mute_converted makes the forceMute-based conversion run at most once.
            if(!prefs.getBooleanOrDefault(context, "mute_converted", false)) { //Converting Mute Mode to Slient or Non-silent
                CameraState.debugLog("", "mute mode case2");
                if (CameraState.forceMute) {
                    CameraState.muteMode = FocusMode.MODE2;
                } else {
                    CameraState.muteMode = FocusMode.MODE1;
                }

                prefs.putString(context, "mute_mode", CameraState.muteMode.toString());
                prefs.putBoolean(context, "mute_converted", true);
            }
            else {
                // no converting. just user selection
                CameraState.debugLog("", "mute mode case3");
                String muteModeStr = prefs.getString(context, "mute_mode", "nothing");
                // A missing key falls back to MODE1, and any unrecognized stored name becomes
                // MODE3.
                if(muteModeStr.equals("nothing") || muteModeStr.equals("MODE1")){
                    CameraState.muteMode = FocusMode.MODE1;
                } else if(muteModeStr.equals("MODE2")){
                    CameraState.muteMode = FocusMode.MODE2;
                } else{
                    CameraState.muteMode = FocusMode.MODE3;
                }


                if(CameraState.muteMode == FocusMode.MODE1){
                    CameraState.forceMute = false;
                }
                else if(CameraState.muteMode == FocusMode.MODE2){
                    CameraState.forceMute = true;
                }
                else{
                    CameraState.forceMute = false;
                    CameraState.hdMode = false;
                }
            }
        }

        CameraState.debugLog("", " now mute mode is: "+CameraState.muteMode.toString());
    }
}
