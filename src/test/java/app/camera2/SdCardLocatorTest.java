/*
 * Checks that SdCardLocator.decideSdCardPath falls back to primary storage when Robolectric offers
 * no removable card. This is tested first with the card preferred, then with a saved preference
 * naming a card that savePath "/card" no longer reaches. The outcome is read from static
 * CameraState fields.
 */
package app.camera2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.os.Environment;

import app.camera.CameraState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdCardLocatorTest {

    /** Without an SD card, saving goes to primary storage: on the first start, with the card preferred, and when the card chosen before is gone. */
    @Test
    public void noSdCardSavesToPrimaryStorage() {
        Application app = RuntimeEnvironment.getApplication();
        CameraState.sdCardAutoDetect = true;
        CameraState.sdCardPreferred = true;
        SdCardLocator locator = new SdCardLocator();

        locator.decideSdCardPath(app);
        assertEquals(Environment.getExternalStorageDirectory().toString(), CameraState.savePath);
        // One assertFalse over an OR, so it fails if any of the three is true.
        assertFalse(CameraState.savingToRemovable || CameraState.sdCardFound || locator.canUseSdCard(app));

        // The stored preference and the stale "/card" path together stand for a card chosen in an
        // earlier run.
        new PreferenceHelper().putBoolean(app, "is_saving_removable_sdcard", true);
        CameraState.sdCardPreferred = false;
        CameraState.savePath = "/card";
        locator.decideSdCardPath(app);
        assertEquals(Environment.getExternalStorageDirectory().toString(), CameraState.savePath);
        assertFalse(CameraState.savingToRemovable);
    }
}
