package app.camera2;

import android.graphics.Bitmap;
import android.graphics.Color;

import app.camera.CameraState;
import app.camera.CaptureMode;
import app.camera.Orientation;

import java.io.ByteArrayOutputStream;
import java.io.File;

/** Shared setup of the saving tests: the app's save state pointed at a folder, and test images. */
public class SaveFixture {
    /** Saves go under root; back camera mounted at 90 degrees, portrait, photo mode, no location fix, internal storage. */
    public static void reset(File root) {
        CameraState.savePath = root.getPath();
        CameraState.savingToRemovable = false;
        CameraState.captureMode = CaptureMode.CAMERA;
        CameraState.orientation = Orientation.PORTRAIT;
        CameraState.cameraOrientation = 90;
        CameraState.previewHeight = 0;
        CameraState.previewWidth = 0;
        CameraState.gpsTagEnabled = true;
        CameraState.storeLocation(-1, 0, 0, "");
        CameraState.gpsEnabled = false;
        CameraState.networkEnabled = false;
    }

    /** An NV21 frame w x h: dark grey, left half red, with a bright 8x8 block at the top-left corner. */
    public static byte[] frame(int w, int h) {
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                nv21[y * w + x] = (byte) (x < 8 && y < 8 ? 250 : 60);
        for (int i = w * h; i < nv21.length; i += 2) {
            boolean left = (i - w * h) % w < w / 2;
            nv21[i] = (byte) (left ? 220 : 128);     // V
            nv21[i + 1] = (byte) (left ? 100 : 128); // U
        }
        return nv21;
    }

    /** A camera-like JPEG w x h. */
    public static byte[] jpeg(int w, int h) {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Waits up to 10 s for cond. */
    public static boolean waitFor(java.util.function.BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 1000 && !cond.getAsBoolean(); i++) Thread.sleep(10);
        return cond.getAsBoolean();
    }
}
