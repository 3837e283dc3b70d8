/*
 * Completion callback for MediaScanner's multi-path scan; it keeps its owner but does nothing when
 * each path finishes.
 */
package app.camera2;

import android.media.MediaScannerConnection;
import android.net.Uri;

class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
	final MediaScanner owner;
	ScanCompletedListener(MediaScanner owner) {
		this.owner = owner;
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
	}
}
