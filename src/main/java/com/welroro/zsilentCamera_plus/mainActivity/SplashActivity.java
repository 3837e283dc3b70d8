/*
 * Shows a full-screen splash image and gates entry to MainActivity on runtime permissions.
 * onCreate draws the image and calls request_permissions_or_gotoMainActivity, which either opens
 * MainActivity at once or requests permissions. The answer arrives in onRequestPermissionsResult,
 * which opens MainActivity or shows a retry dialog. onResume repeats the check when
 * is_come_from_setting is set, and Back with permissions missing ends the process.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.camera.CameraState;
import app.permission.PermissionHelper;
import com.welroro.zsilentCamera_plus.R;

public class SplashActivity extends Activity {
	/**
	 * Acted on and cleared only in onResume; while true, the next resume re-runs the permission
	 * check.
	 */
	boolean is_come_from_setting = false;
	int win_width, win_height;

	/**
	 * The DisplayMetrics value feeds only the debug log; the stored width and height come from the
	 * default display's getWidth and getHeight.
	 */
	void get_window_resolution() {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);

		win_height = this.getWindowManager().getDefaultDisplay().getHeight();
		win_width = this.getWindowManager().getDefaultDisplay().getWidth();

		CameraState.debugLog("dev, width",
				Integer.toString(dm.widthPixels));
	}

	void goto_mainActivity() {
		// The launching intent must carry another Intent under EXTRA_INTENT, which is retargeted
		// to MainActivity with its own action and extras; without it setClass is called on null
		// and throws NullPointerException.
		Intent main_idea = ((Intent) getIntent().getParcelableExtra(Intent.EXTRA_INTENT))
				.setClass(getApplicationContext(), MainActivity.class);
		// If MainActivity already runs in this task, CLEAR_TOP closes the activities above it.
		main_idea.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(main_idea);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Must run before the ImageView is added, since addView uses win_width and win_height.
		get_window_resolution();

		// set_background_image_big->
		ImageView splash_view = new ImageView(this);
		splash_view.setImageResource(R.drawable.splash_bg);
		splash_view.setScaleType(ImageView.ScaleType.FIT_XY);

		LinearLayout splash_image_lay = new LinearLayout(this);
		splash_image_lay.addView(splash_view, win_width, win_height);
		setContentView(splash_image_lay, new ViewGroup.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		request_permissions_or_gotoMainActivity();

	}

	/**
	 * Back with any permission missing moves the task back, finishes and kills this process; with
	 * all permissions present it falls through to the default Back handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			if (!new PermissionHelper().checkAllPermissions(this)) {

				moveTaskToBack(true);
				finish();
				Process.killProcess(Process.myPid());
			}

			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressLint("Override")
	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		// Only storage and camera are always checked. Location counts only with the watermark, and
		// the mic only when videoEnabled is set. Any other entry in the result is ignored.
		if (requestCode == CameraState.requestCodeCapture) {
			boolean show_hint_popup = false;
			boolean all_granted = true;

			final PermissionHelper permissionHelper = new PermissionHelper();

			// If the arrays are empty, all_granted stays true and MainActivity opens.
			for (int i = 0; i < permissions.length; i++) {
				// grantResults is read at the same index as permissions, so the two arrays are
				// expected to have equal length.
				String p = permissions[i];
				int r = grantResults[i];

				if (p.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
					if (!permissionHelper.isPermissionResultGranted(r)) {
						all_granted = false;
					}

					if (permissionHelper.shouldShowRationale(this, p, r))
						show_hint_popup = true;
				}

				if (p.equals(Manifest.permission.CAMERA)) {
					if (!permissionHelper.isPermissionResultGranted(r)) {
						all_granted = false;
					}

					if (permissionHelper.shouldShowRationale(this, p, r))
						show_hint_popup = true;
				}

				if (CameraState.gpsTagEnabled
						&& p.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
					if (!permissionHelper.isPermissionResultGranted(r)) {
						all_granted = false;
					}

					if (permissionHelper.shouldShowRationale(this, p, r))
						show_hint_popup = true;
				}

				if (CameraState.videoEnabled
						&& p.equals(Manifest.permission.RECORD_AUDIO)) {
					if (!permissionHelper.isPermissionResultGranted(r)) {
						all_granted = false;
					}

					if (permissionHelper.shouldShowRationale(this, p, r))
						show_hint_popup = true;
				}

			}

			if (all_granted)
				CameraState.debugLog("dev permissions: ", "all granted");
			else
				CameraState.debugLog("dev permissions: ", "not all granted");

			if (show_hint_popup)
				CameraState.debugLog("dev permissions: ", "never ask again!");

			// Example: storage denied with shouldShowRationale true and camera granted leaves
			// all_granted false and show_hint_popup true, so the dialog opens with true.
			if (all_granted) {
				goto_mainActivity();
			} else {
				// all_granted is always false on this branch, so the argument equals show_hint_popup.
				show_request_again_popup(all_granted || show_hint_popup);
			}
		}
		return;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (is_come_from_setting) {
			is_come_from_setting = false;

			CameraState.debugLog("dev permission", " came from setting");
			request_permissions_or_gotoMainActivity();
		}
	}

	void request_permissions_or_gotoMainActivity() {
		final PermissionHelper permissionHelper = new PermissionHelper();
		// When any permission is missing, the request passes the gpsTagEnabled and videoEnabled
		// flags and the answer returns through onRequestPermissionsResult; otherwise MainActivity
		// opens directly.
		if (!permissionHelper.checkAllPermissions(this)) {
			permissionHelper.requestCapturePermissions(this,
					CameraState.gpsTagEnabled, CameraState.videoEnabled);

		} else {
			goto_mainActivity();
		}

	}

	/**
	 * Lists camera and storage always, location when gpsTagEnabled and mic when videoEnabled,
	 * matching the permissions onRequestPermissionsResult checks, with each line ending in CRLF.
	 */
	void show_request_again_popup(boolean permission_denied) {
		String msg = getResources().getString(R.string.request_permission_msg) + "\r\n";
		msg += "\r\n";
		msg += "      -" + getResources().getString(R.string.item_camera) + "\r\n";
		msg += "      -" + getResources().getString(R.string.item_storage) + "\r\n";
		if (CameraState.gpsTagEnabled) {
			msg += "      -" + getResources().getString(R.string.item_location) + "\r\n";
		}
		if (CameraState.videoEnabled) {
			msg += "      -" + getResources().getString(R.string.item_mic) + "\r\n";
		}
		msg += "\r\n";

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.request_permission_title));
		builder.setMessage(msg);

		// permission_denied is handed unchanged to PermissionRetryListener, which runs when OK is
		// pressed.
		builder.setPositiveButton(android.R.string.ok, new PermissionRetryListener(this, permission_denied));
		AlertDialog dialog = builder.create();
		dialog.show();

	}

}
