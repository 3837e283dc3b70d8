package app.camera2;

import android.content.Context;

/**
 * Shutter and visit counters backed by SharedPreferences.
 * - Each counter maps to a single preference key.
 */
public class UsageCounter {

    // Preference keys used by the counter.
    private static final String KEY_SHUTTER_COUNT = "click_shutter_count";
    private static final String KEY_VISIT_COUNT = "visit_count";

    PreferenceHelper prefs = new PreferenceHelper();

    /**
     * Increment the stored shutter-click count.
     */
    public void incrementShutterCount(Context context) {
        // Any negative value, including the -1 for a missing key, restarts from 0, so the first
        // increment stores 1.
        int count = prefs.getIntDefaultMinusOne(context, KEY_SHUTTER_COUNT);
        if (count < 0) {
            count = 0;
        }
        // At Integer.MAX_VALUE this wraps to a negative value. The next call then treats it as
        // absent and stores 1.
        count++;
        prefs.putInt(context, KEY_SHUTTER_COUNT, count);
    }

    /**
     * Increment the stored app-visit count.
     */
    public void incrementVisitCount(Context context) {
        int count = prefs.getIntDefaultMinusOne(context, KEY_VISIT_COUNT);
        if (count < 0) {
            count = 0;
        }
        count++;
        prefs.putInt(context, KEY_VISIT_COUNT, count);
    }

    /**
     * Return the current stored shutter count (-1 if none).
     */
    public int getShutterCount(Context context) {
        // Returns -1 before the first increment and at least 1 after it.
        return prefs.getIntDefaultMinusOne(context, KEY_SHUTTER_COUNT);
    }

    /**
     * Return the current stored visit count (-1 if none).
     */
    public int getVisitCount(Context context) {
        return prefs.getIntDefaultMinusOne(context, KEY_VISIT_COUNT);
    }
}
