/*
 * Writes a bitmap to a file path as JPEG at quality 90. It closes any stream it opened and prints
 * errors instead of reporting them to the caller.
 */
package app.camera2;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class JpegSaver {
	public void saveBitmap(Bitmap bitmap, String filePath) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(filePath);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
