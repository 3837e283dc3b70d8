/*
 * Replaces YuvImage.compressToJpeg under Robolectric. Each NV21 pixel becomes an opaque ARGB
 * colour, the full frame is cropped to rect, and the crop is JPEG-encoded at the given quality
 * into out.
 */
package testsupport;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.OutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/** Robolectric has no YuvImage encoder: this one turns the NV21 data into a JPEG through Bitmap. */
@Implements(YuvImage.class)
public class ShadowYuvImageJpeg {
    @RealObject YuvImage yuv;

    @Implementation
    protected boolean compressToJpeg(Rect rect, int quality, OutputStream out) {
        byte[] d = yuv.getYuvData();
        int w = yuv.getWidth(), h = yuv.getHeight();
        int[] argb = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // NV21 stores w*h luma bytes first, then V,U pairs at half resolution in both
                // directions; x & ~1 drops to the even column so each 2x2 block shares one pair,
                // e.g. x=3, y=5, w=4, h=6 gives uv = 24 + 2*4 + 2 = 34.
                int l = d[y * w + x] & 0xff, uv = w * h + (y / 2) * w + (x & ~1);
                int v = (d[uv] & 0xff) - 128, u = (d[uv + 1] & 0xff) - 128;
                int r = clamp(l + 1.402f * v), g = clamp(l - 0.344f * u - 0.714f * v), b = clamp(l + 1.772f * u);
                argb[y * w + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        Bitmap full = Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
        Bitmap part = Bitmap.createBitmap(full, rect.left, rect.top, rect.width(), rect.height());
        return part.compress(Bitmap.CompressFormat.JPEG, quality, out);
    }

    private static int clamp(float c) {
        // The cast truncates toward zero before clamping, so 255.9 gives 255 and -3.7 gives -3,
        // which is then raised to 0.
        return Math.max(0, Math.min(255, (int) c));
    }
}
