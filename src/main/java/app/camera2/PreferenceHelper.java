/*
 * Reads and writes single int, String and boolean values in the SharedPreferences file named after
 * the application package, opened in private mode (0), and logs each value through
 * CameraState.debugLog. Every call looks the file up again, so the object holds no state. Writes
 * use commit(), which persists to disk before returning, and its success result is ignored. The
 * readers differ only in the fallback returned for an absent key: false, true, -1 or a
 * caller-supplied default.
 */
package app.camera2;

import android.content.Context;
import android.content.SharedPreferences;

import app.camera.CameraState;

public class PreferenceHelper {

    //set data to SharedPreferences:
    public void putInt(Context context, String saveName, int data) {
        // The application context supplies only the package name, so every Context of the app
        // reaches the same file and keys are shared across all these methods.
        SharedPreferences.Editor shardpref = context.getSharedPreferences(context.getApplicationContext().getPackageName(), 0).edit();
        shardpref.putInt(saveName, data);
        // commit blocks the calling thread until the write finishes.
        shardpref.commit();
        CameraState.debugLog("nori shareprefrerence ", "set data: "+Integer.toString(data));
    }

    //set data String to SharedPreferences:
    public void putString(Context context, String saveName, String data) {
        SharedPreferences.Editor shardpref = context.getSharedPreferences(context.getApplicationContext().getPackageName(), 0).edit();
        shardpref.putString(saveName, data);
        shardpref.commit();
        CameraState.debugLog("nori shareprefrerence ", "set data: "+data);
    }

    //set data to SharedPreferences:
    public void putBoolean(Context context, String saveName, boolean data) {
        SharedPreferences.Editor shardpref = context.getSharedPreferences(context.getApplicationContext().getPackageName(), 0).edit();
        shardpref.putBoolean(saveName, data);
        shardpref.commit();
        CameraState.debugLog("nori shareprefrerence ", "set data: "+Boolean.toString(data));
    }

    // get Boolean from SharedPreferences, default false:
    public boolean getBoolean2(Context context, String saveName) {
        CameraState.debugLog("nori shareprefrerence title: ", context.getApplicationContext().getPackageName());
        SharedPreferences shared = context.getSharedPreferences(context.getApplicationContext().getPackageName(), 0);
        // If the key exists but holds another type, SharedPreferences throws ClassCastException
        // instead of returning the default.
        boolean is_pinned = shared.getBoolean(saveName, false);
        CameraState.debugLog("nori shareprefrerence test", "get data: "+Boolean.toString(is_pinned));
        return is_pinned;
    }

    // get int from SharedPreferences with the given default:
    public int getInt(Context context, String saveName, int saveDefaultValue) {
        CameraState.debugLog("nori shareprefrerence title: ", context.getApplicationContext().getPackageName());
        SharedPreferences shared = context.getSharedPreferences(context.getApplicationContext().getPackageName(), 0);
        int storedValue = shared.getInt(saveName, saveDefaultValue);
        CameraState.debugLog("nori shareprefrerence test", "get data: "+Integer.toString(storedValue));
        return storedValue;
    }

    // get String from SharedPreferences with the given default:
    public String getString(Context context, String saveName, String saveDefaultString) {
        CameraState.debugLog("nori shareprefrerence title: ", context.getApplicationContext().getPackageName());
        SharedPreferences shared = context.getSharedPreferences(context.getApplicationContext().getPackageName(), 0);
        String data = shared.getString(saveName, saveDefaultString);
        CameraState.debugLog("nori shareprefrerence test", "get data: "+data);
        return data;
    }

    // get Boolean, default true
    public boolean getBooleanDefaultTrue(Context context, String saveName) {
        CameraState.debugLog("nori shareprefrerence title: ", context.getApplicationContext().getPackageName());
        SharedPreferences shared = context.getSharedPreferences(context.getApplicationContext().getPackageName(), 0);
        // An absent key reads as true here, unlike getBoolean2.
        boolean is_pinned = shared.getBoolean(saveName, true);
        CameraState.debugLog("nori shareprefrerence test", "get data: "+Boolean.toString(is_pinned));
        return is_pinned;
    }

    // get Boolean with the given default
    public boolean getBooleanOrDefault(Context context, String saveName, boolean fix) {
        CameraState.debugLog("nori shareprefrerence title: ", context.getApplicationContext().getPackageName());
        SharedPreferences shared = context.getSharedPreferences(context.getApplicationContext().getPackageName(), 0);
        boolean is_pinned = shared.getBoolean(saveName, fix);
        CameraState.debugLog("nori shareprefrerence test", "get data: "+Boolean.toString(is_pinned));
        return is_pinned;
    }

    // get int, default -1
    public int getIntDefaultMinusOne(Context context, String saveName) {
        CameraState.debugLog("nori shareprefrerence title: ", context.getApplicationContext().getPackageName());
        SharedPreferences shared = context.getSharedPreferences(context.getApplicationContext().getPackageName(), 0);
        // -1 lets callers tell an absent key from a stored 0; UsageCounter relies on it to start
        // counting from zero.
        int storedValue = shared.getInt(saveName, -1);
        CameraState.debugLog("nori shareprefrerence test", "get data: "+Integer.toString(storedValue));
        return storedValue;
    }

}
