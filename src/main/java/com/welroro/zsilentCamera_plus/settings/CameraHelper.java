/*
 * Groups camera-setting helpers that keep no instance state: values live in static CameraState
 * fields and in preferences through PreferenceHelper, so a CameraHelper can be created wherever it
 * is needed. Shutter times are stored as a count and total pair that averageShutterTime divides.
 * White balance and HD mode are set from settings UI and report back through toasts, alerts, icons
 * and view visibility. setGpsTag writes CameraState's current coordinates into an image file's
 * EXIF data.
 */
package com.welroro.zsilentCamera_plus.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.welroro.overlay.CameraConfig;
import com.welroro.zsilentCamera_plus.R;
import com.welroro.zsilentCamera_plus.mainActivity.CameraFacing;

import app.camera.CameraState;
import app.camera.CaptureMode;
import app.camera.FocusMode;
import app.camera.ShotState;
import app.camera2.ExifGps;
import app.camera2.PreferenceHelper;
import app.capture.VideoQualityLabel;

public class CameraHelper {
    /**
     * Integer mean of the stored shutter times, total divided by count with the remainder dropped;
     * for example, a total of 1000 over 3 shots gives 333. A count of 0 returns -1 and avoids
     * dividing by zero.
     */
    public int averageShutterTime(Context ct) {
        PreferenceHelper prefsUtil = new PreferenceHelper();
        int totalNumShutter = prefsUtil.getIntDefaultMinusOne(ct, "shutterTime_count");
        int totalTime = prefsUtil.getIntDefaultMinusOne(ct, "total_shutterTime");
        if (totalNumShutter == 0) {
            totalNumShutter = -1;
        } else {
            totalNumShutter = totalTime / totalNumShutter;
        }
        return totalNumShutter;
    }

    /**
     * Maps the localized label at `index` to a Camera white-balance value. If
     * CameraState.whiteBalanceLabels is null, or a lookup throws, the incoming params come back unchanged.
     */
    public Camera.Parameters applyWhiteBalanceByIndex(Context appContext, int index, Camera camera, boolean onlySet, Camera.Parameters params) {
        try {
            if (CameraState.whiteBalanceLabels != null) {
                // Each comparison against a localized name runs in turn. If no label matches,
                // localParams stays null and null is returned. When onlySet is false,
                // setWhiteBalance also returns null after applying the value to the camera
                // directly.
                Camera.Parameters localParams = null;
                if (CameraState.whiteBalanceLabels.get(index).equals(appContext.getString(R.string.auto))) {
                    localParams = setWhiteBalance(camera, "auto", onlySet, params);
                }
                if (CameraState.whiteBalanceLabels.get(index).equals(appContext.getString(R.string.incandescent))) {
                    localParams = setWhiteBalance(camera, "incandescent", onlySet, params);
                }
                if (CameraState.whiteBalanceLabels.get(index).equals(appContext.getString(R.string.fluorescent))) {
                    localParams = setWhiteBalance(camera, "fluorescent", onlySet, params);
                }
                if (CameraState.whiteBalanceLabels.get(index).equals(appContext.getString(R.string.warm_fluorescent))) {
                    localParams = setWhiteBalance(camera, "warm-fluorescent", onlySet, params);
                }
                if (CameraState.whiteBalanceLabels.get(index).equals(appContext.getString(R.string.daylight))) {
                    localParams = setWhiteBalance(camera, "daylight", onlySet, params);
                }
                if (CameraState.whiteBalanceLabels.get(index).equals(appContext.getString(R.string.twilight))) {
                    localParams = setWhiteBalance(camera, "twilight", onlySet, params);
                }
                if (CameraState.whiteBalanceLabels.get(index).equals(appContext.getString(R.string.shade))) {
                    localParams = setWhiteBalance(camera, "shade", onlySet, params);
                }
                if (CameraState.whiteBalanceLabels.get(index).equals(appContext.getString(R.string.cloudy))) {
                    // The cloudy label maps to the platform value cloudy-daylight.
                    localParams = setWhiteBalance(camera, "cloudy-daylight", onlySet, params);
                }
                params = localParams;
            }
        } catch (Exception e) {
        }
        return params;
    }

    /**
     * With onlySet, writes into the caller's params and returns them for the caller to apply
     * later. Otherwise it fetches, changes and pushes the camera's current parameters at once and
     * returns null. Any exception, such as setParameters rejecting an unsupported value, also
     * returns null.
     */
    Camera.Parameters setWhiteBalance(Camera camera, String setting, boolean onlySet, Camera.Parameters params) {
        Camera.Parameters result;
        try {
            if (onlySet) {
                params.setWhiteBalance(setting);
                result = params;
            } else {
                Camera.Parameters p = camera.getParameters();
                p.setWhiteBalance(setting);
                camera.setParameters(p);
                result = null;
            }
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    /**
     * Adds one shot to the stored count and total, clamping negative stored values to 0 first.
     * Starting from -1 and -1, a call with 120 stores a count of 1 and a total of 120.
     */
    public void recordShutterTime(Context appContext, int shutterTime) {
        PreferenceHelper prefsUtil = new PreferenceHelper();
        int totalNumShutter = Math.max(prefsUtil.getIntDefaultMinusOne(appContext, "shutterTime_count"), 0);
        int totalTime = Math.max(prefsUtil.getIntDefaultMinusOne(appContext, "total_shutterTime"), 0) + shutterTime;
        prefsUtil.putInt(appContext, "shutterTime_count", totalNumShutter + 1);
        prefsUtil.putInt(appContext, "total_shutterTime", totalTime);
    }

    void showToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    void showAlert(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(title);
        alert.setMessage(message);
        alert.setPositiveButton(android.R.string.ok, listener);
        alert.create().show();
    }

    /**
     * The front camera gets a fixed message and nothing else. Otherwise picWidth takes the height
     * field and picHeight the width field, and picHeight is printed first. So pictureWidth 4000
     * and pictureHeight 3000 read "HD Camera on (4000 × 3000)"; with neither flag set the text is
     * "(0 × 0)".
     */
    void showHdToast(Context context, boolean isHDUsed, boolean isHdDisabled, boolean isFrontCam) {
        String hdPrefix = "";
        int picWidth = 0;
        int picHeight = 0;
        if (isFrontCam) {
            showToast(context, context.getResources().getString(R.string.front_cam_no_hd));
            return;
        }
        if (isHDUsed) {
            hdPrefix = "HD Camera on ";
            picWidth = CameraState.pictureHeight;
            picHeight = CameraState.pictureWidth;
        } else if (isHdDisabled) {
            hdPrefix = "HD Camera off ";
            picWidth = CameraState.previewHeight;
            picHeight = CameraState.previewWidth;
        }
        showToast(context, new StringBuilder(String.valueOf(hdPrefix)).append("(").append(Integer.toString(picHeight)).append(" × ").append(Integer.toString(picWidth)).append(")").toString());
    }

    /**
     * Does nothing unless shotState is READY.
     */
    public void toggleHdMode(boolean usePrefMode, boolean toggleMode, Context context, CameraFacing camFacing, CameraConfig cameraConfig) {
        PreferenceHelper prefsUtil;
        if (CameraState.shotState != ShotState.READY) {
            return;
        }
        // In MODE3 a toggle is refused with an alert, but a preference-only load, with toggleMode
        // false, still goes ahead.
        if (CameraState.muteMode == FocusMode.MODE3 && toggleMode) {
            showAlert(context, "", context.getResources().getString(R.string.cant_use_hd), null);
            return;
        }
        prefsUtil = new PreferenceHelper();
        if (camFacing == CameraFacing.BACK) {
            // usePrefMode takes precedence: it restores hdMode from the is_HD_mode preference and
            // updates only the icon, with no toast and no write.
            if (usePrefMode) {
                CameraState.hdMode = prefsUtil.getBooleanDefaultTrue(context, "is_HD_mode");
                if (CameraState.hdMode) {
                    cameraConfig.setHdIcon(context, true);
                } else {
                    cameraConfig.setHdIcon(context, false);
                }
            } else if (toggleMode) {
                if (CameraState.hdMode) {
                    CameraState.hdMode = false;
                    cameraConfig.setHdIcon(context, false);
                    prefsUtil.putBoolean(context, "is_HD_mode", false);
                    if (CameraState.captureMode == CaptureMode.CAMERA) {
                        showHdToast(context, false, true, false);
                    }
                    if (CameraState.captureMode == CaptureMode.VIDEO_RECORD) {
                        showToast(context, new VideoQualityLabel().getQualityLabel());
                    }
                } else {
                    CameraState.hdMode = true;
                    cameraConfig.setHdIcon(context, true);
                    prefsUtil.putBoolean(context, "is_HD_mode", true);
                    if (CameraState.captureMode == CaptureMode.CAMERA) {
                        showHdToast(context, true, false, false);
                    }
                    if (CameraState.captureMode == CaptureMode.VIDEO_RECORD) {
                        showToast(context, new VideoQualityLabel().getQualityLabel());
                    }
                }
            }
        } else {
            // A non-back camera forces HD off in memory and on the icon without writing the
            // preference, so the back camera's stored choice is kept.
            cameraConfig.setHdIcon(context, false);
            CameraState.hdMode = false;
            if (toggleMode) {
                showHdToast(context, false, false, true);
            }
        }
    }

    /**
     * Caches the supported white-balance list in CameraState.whiteBalanceModes. Fewer than two entries
     * (nothing to choose) hides sunButton and returns false.
     */
    public boolean checkWhiteBalanceSupport(Camera.Parameters params, CameraConfig camSettings) {
        boolean result = true;
        try {
            CameraState.whiteBalanceModes = params.getSupportedWhiteBalance();
            for (int j = 0; j < CameraState.whiteBalanceModes.size(); j++) {
                CameraState.debugLog("juje supported wb: ", CameraState.whiteBalanceModes.get(j));
            }
            if (CameraState.whiteBalanceModes.size() < 2) {
                result = false;
                // INVISIBLE keeps the view's layout space.
                camSettings.sunButton.setVisibility(View.INVISIBLE);
            } else {
                camSettings.sunButton.setVisibility(View.VISIBLE);
            }
            return result;
        } catch (Exception e) {
            // Any failure, such as getSupportedWhiteBalance returning null when white balance
            // cannot be set, is treated as unsupported.
            camSettings.sunButton.setVisibility(View.INVISIBLE);
            return false;
        }
    }

    /**
     * Writes CameraState's latitude and longitude as EXIF degree-minute-second values with their
     * reference tags, then saves the file in place. Any exception is only logged.
     */
    public void setGpsTag(Context mContext, String imagePath) {
        CameraState.debugLog("juje set gps: ", "true");
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            exif.setAttribute("GPSLatitude", ExifGps.toExifDms(CameraState.getLatitude()));
            exif.setAttribute("GPSLatitudeRef", ExifGps.getLatitudeRef(CameraState.getLatitude()));
            exif.setAttribute("GPSLongitude", ExifGps.toExifDms(CameraState.getLongitude()));
            exif.setAttribute("GPSLongitudeRef", ExifGps.getLongitudeRef(CameraState.getLongitude()));
            exif.saveAttributes();
        } catch (Exception e) {
            CameraState.debugLog("juje gps error", "");
        }
    }
}
