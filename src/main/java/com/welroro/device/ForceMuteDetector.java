/*
 * Decides whether the device should default to forced muting, using the Build model string, the
 * manufacturer and the SDK level. The branches are tested in order and the first match wins.
 * deviceModels is the list for the second branch, and prepare runs before the checks so that list
 * can be filled.
 */
package com.welroro.device;

import app.camera.CameraState;

import java.util.ArrayList;
import java.util.Locale;

public class ForceMuteDetector {
    ArrayList<String> deviceModels;

    public ForceMuteDetector() {
        deviceModels = new ArrayList<>();
    }

    void prepare(){
    }

    public boolean isForceMuteDevice(){
        boolean isOn = false;

        prepare();

        String currentDeviceModel = android.os.Build.MODEL;
        String deviceManufacturer = android.os.Build.MANUFACTURER;

        // This is checked first and matches "Nexus" anywhere in the model string, so such devices
        // return false whatever their manufacturer or SDK level.
        if(currentDeviceModel.indexOf("Nexus")!=-1){//case1
            CameraState.debugLog("juje initial force mute: ", "false");
        }
        else if(deviceModels.indexOf(currentDeviceModel)!=-1){//case2
            CameraState.debugLog("juje initial force mute: ", "false");
            isOn = true;
        }
        else if(deviceManufacturer.toLowerCase(Locale.ENGLISH).equals("lge") && android.os.Build.VERSION.SDK_INT>=22){//case3
            // Reached for manufacturer "lge" in any letter case at SDK 22 or later. Lowering with
            // Locale.ENGLISH keeps the match independent of the device locale. For example, "LGE"
            // on SDK 21 falls through and returns false.
            CameraState.debugLog("juje initial force mute: ", "true");
            isOn = true;
        }
        else {//case4
            CameraState.debugLog("juje initial force mute: ", "false");
        }

        return isOn;
    }
}
