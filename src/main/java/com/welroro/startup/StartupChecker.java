package com.welroro.startup;

import app.camera.CameraState;
import app.camera2.PreferenceHelper;

import com.welroro.device.ForceMuteDetector;

import android.content.Context;

public class StartupChecker {
    PreferenceHelper prefs = new PreferenceHelper();

    /**
     * The first-load flag is cleared before detection, so detection runs once per install data. A
     * negative result writes nothing.
     */
    public void checkFirstLoad(Context context){
        //앱이 처음 로딩되었을때, 강제 묵음 기기인지 확인한다.
        if(prefs.getBooleanOrDefault(context, "is_first_load", true)){
            CameraState.debugLog("juje", " first load: true");
            prefs.putBoolean(context, "is_first_load", false);//is first load

            ForceMuteDetector forceMuteDetector = new ForceMuteDetector();
            if(forceMuteDetector.isForceMuteDevice()){
                prefs.putBoolean(context, "is_using_forceMute", true);
            }
        }
        else {
            CameraState.debugLog("juje", " first load: false");
        }
    }

    /**
     * This reads is_using_forceMute, which checkFirstLoad writes, so on first launch
     * checkFirstLoad must run first. vibrationStrength passes its current value as the default, so a missing
     * key leaves it unchanged.
     */
    public void loadSettings(Context context){
        //앱의 설정들을 로딩한다
        CameraState.vibrationEnabled = prefs.getBooleanOrDefault(context, "is_using_vib", false);


        // A missing key reads as true here.
        CameraState.autoRotation = prefs.getBooleanDefaultTrue(context, "is_using_autoCamRotation");

        CameraState.forceMute = prefs.getBoolean2(context, "is_using_forceMute");
        CameraState.gpsTagEnabled = prefs.getBoolean2(context, "is_using_gpsTag");
        CameraState.vibrationStrength = prefs.getInt(context, "vib_strength", CameraState.vibrationStrength);

        CameraState.videoEnabled = prefs.getBooleanOrDefault(context, "is_open_video", false);
    }
}
