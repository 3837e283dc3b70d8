/*
 * Builds the app's settings dialogs and applies some settings directly. Each choice or button is
 * handled by a small listener class that holds this object as owner and calls back into it.
 * Settings live in static CameraState fields and are persisted through PreferenceHelper, and the
 * status TextViews passed in are rewritten as bullet prefix, label, " :  " and value. The
 * vibration dialog shares vibrationStrength and vibrator with its listeners: the slider sets a
 * pending strength and Yes commits it.
 */
package com.welroro.zsilentCamera_plus.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Vibrator;
import android.widget.SeekBar;
import android.widget.TextView;

import app.camera.CameraState;
import app.camera.FocusMode;
import app.camera2.FlagChecker;
import app.camera2.HttpPostThread;
import app.camera2.PreferenceHelper;
import com.welroro.mute.MuteModeStore;
import com.welroro.zsilentCamera_plus.R;

import java.util.HashMap;

@SuppressWarnings("deprecation")
public class SettingsDialogs {

	/**
	 * Prefix placed before each status line; the listener classes read it through their owner
	 * field.
	 */
	String bulletPrefix = "▪   ";
	/**
	 * enableLocationTag writes to this view, so it has to be assigned before that method runs.
	 */
	TextView statusText = null;
	/*
	 * vibration dialog state
	 */
	int vibrationStrength=0;
	/**
	 * Set by showVibrationDialog; VibrationSeekListener uses it for a test vibration when the
	 * slider is released.
	 */
	Vibrator vibrator;
	/*
	 * send device model and manufacturer to the stats server
	 */
	public void sendDeviceStats() {
		// Posts the device model, the manufacturer and an app label to CameraState.deviceStatsUrl
		// on a separate HttpPostThread started here.
		String device_model = Build.MODEL;
		String manufacturer = Build.MANUFACTURER;
		HashMap<String, String> params = new HashMap<String, String>();
		// Each field is sent as keyN holding its name and valN holding its value, with N from 0 to
		// 2.
		params.put("key0", "model_name");
		params.put("val0", device_model);
		params.put("key1", "model_company");
		params.put("val1", manufacturer);
		params.put("key2", "app_name");
		params.put("val2", "sscam");
		new HttpPostThread(CameraState.deviceStatsUrl, params).start();
	}

	/*
	 * restart the activity
	 */
	void restartActivity(Activity activity) {
		// Relaunches the activity from its own starting intent: the activity is finished first,
		// then started again with FLAG_ACTIVITY_SINGLE_TOP added.
		Intent intent = activity.getIntent();
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.finish();
		System.gc();
		activity.startActivity(intent);
	}

	/*
	 * prompt for open gps tag
	 */
	public void showLocationTagDialog(final Activity activity, final Context context, final TextView locationTag, final String bulletPrefix, final FlagChecker appCookie) {
		// current status of location tag, 0 is on
		final PreferenceHelper perference = new PreferenceHelper();
		// The item order fixes the indexes, 0 for on and 1 for off, and currentStatus below
		// follows that order.
		final CharSequence[] items = { " " + context.getResources().getString(R.string.on),
				" " + context.getResources().getString(R.string.off) };
		int currentStatus;
		if (CameraState.gpsTagEnabled)
			currentStatus = 0;
		else
			currentStatus = 1;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The two line breaks after the title leave blank space above the items; the mute mode and
		// force mute titles are built the same way.
		builder.setTitle(new StringBuilder().append(context.getResources().getString(R.string.location_tag)).append("\r\n\r\n")
				.toString());
		// currentStatus preselects the item for the current CameraState.gpsTagEnabled value, and
		// GpsTagClickListener handles the choice.
		builder.setSingleChoiceItems(items, currentStatus,
				new GpsTagClickListener(this, locationTag, context, bulletPrefix, activity, perference, appCookie));
		builder.setNegativeButton(android.R.string.no, new NoOpClickListener(this));
		builder.create().show();
	}

	/*
	 * show the force mute dialog, or a warning first when force mute is off
	 */
	public void toggleForceMute(Context context, FlagChecker appCookie, TextView muteTag) {
		// If forceMute is already on, the choice dialog opens directly. Otherwise a warning
		// comes first, and its OK opens the same dialog.
		if (CameraState.forceMute)
			showForceMuteDialog(context, appCookie, muteTag);
		else {
			// The warning's OK is bound to ForceMuteWarningListener, which opens
			// showForceMuteDialog; closing the warning any other way leaves force mute off.
			DialogInterface.OnClickListener listener = new ForceMuteWarningListener(this, context, appCookie, muteTag);
			showOkDialog(context, context.getResources().getString(R.string.Warning), context.getResources().getString(R.string.no_need_mute),
					listener);
		}
	}

	/*
	 * ask whether to open the camcorder forcibly
	 */
	public void showCamcorderPrompt(Context context, Activity activity) {
		// Yes runs VideoEnableClickListener, and No has a null listener, so it only closes the
		// dialog.
		DialogInterface.OnClickListener listener = new VideoEnableClickListener(this, context, activity);
		showConfirmDialog(context, context.getResources().getString(R.string.camcoder),
				context.getResources().getString(R.string.ask_open_camcoder_forcibly), listener);
	}
	
	/*
	 * vibration length dialog
	 */
	public void showVibrationDialog(Context context, Vibrator vibrator){
		PreferenceHelper perference = new PreferenceHelper();
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		SeekBar seekBar = new SeekBar(context);
		// The slider works on a 0..100 scale, a percentage of the span from minVibrationStrength
		// to maxVibrationStrength.
		seekBar.setMax(100);
		this.vibrator = vibrator;
		// The pending strength starts from the saved value, so Yes without moving the slider
		// stores the same strength again.
		this.vibrationStrength = CameraState.vibrationStrength;
		// Maps the strength onto 0..100 across its min..max bounds, e.g. 10..110 with 60 gives 50. If
		// the two bounds are equal, float division gives NaN or Infinity, and the cast plus the
		// clamps yield 0 or 100.
		int seekProgress =  (int) ((CameraState.vibrationStrength - CameraState.minVibrationStrength)*100.0F/(CameraState.maxVibrationStrength-CameraState.minVibrationStrength));
		// The clamps keep progress within 0..100 when the saved strength lies outside the bounds,
		// e.g. 120 with bounds 10..110 gives 110, which is clamped to 100.
		if(seekProgress > 100)
			seekProgress = 100;
		if(seekProgress<0)
			seekProgress = 0;
		seekBar.setProgress(seekProgress);
		alert.setMessage(context.getResources().getString(R.string.vibration_length)) ; 
		alert.setView(seekBar);
		alert.setPositiveButton(android.R.string.yes, new VibrationSaveListener(this, perference, context));
		alert.setNegativeButton(android.R.string.no,  new VibrationCancelListener(this));
		// The seek listener is attached after setProgress, so seeding the progress does not
		// trigger it.
		seekBar.setOnSeekBarChangeListener(new VibrationSeekListener(this));
		alert.create().show();
	}

	/*
	 * prompt for mute mode
	 */
	public void showMuteModeDialog(Context context, TextView muteTag) {
		// Index of the current mode in items: MODE1 is 0, MODE2 is 1, and any other mode falls to
		// 2, the MODE3 item.
		int currentStatus = -1;// index of the current mute mode
		CharSequence[] items = { " " + context.getResources().getString(R.string.mute_mode_1),
				" " + context.getResources().getString(R.string.mute_mode_2), " " + context.getResources().getString(R.string.mute_mode_3) };
		if (CameraState.muteMode == FocusMode.MODE1)
			currentStatus = 0;
		else if (CameraState.muteMode == FocusMode.MODE2)
			currentStatus = 1;
		else
			currentStatus = 2;
		MuteModeStore muteModeStore = new MuteModeStore();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(new StringBuilder().append(context.getResources().getString(R.string.mute_mode)).append("\r\n\r\n").toString());
		// MuteModeListener maps a tapped index back to a mode, so items must stay in MODE1, MODE2,
		// MODE3 order.
		builder.setSingleChoiceItems(items, currentStatus, new MuteModeListener(this, context, muteModeStore, muteTag));
		builder.setNegativeButton(android.R.string.no, new MuteModeCancelListener(this));
		builder.create().show();
	}

	public void enableLocationTag(Context context, String bulletPrefix) {
		PreferenceHelper perference = new PreferenceHelper();
		// Turns the location tag on without asking: it sets the flag and the "is_using_gpsTag"
		// preference, shows the tag as on in statusText, then shows a warning with a plain OK
		// button.
		CameraState.gpsTagEnabled = true;
		perference.putBoolean(context, "is_using_gpsTag", true);
		statusText.setText(new StringBuilder(String.valueOf(bulletPrefix)).append(context.getResources().getString(R.string.location_tag)).append(" :  ")
				.append(context.getResources().getString(R.string.on)).toString());
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setMessage(context.getResources().getString(R.string.location_warn));
		alert.setPositiveButton(android.R.string.ok, null);
		alert.show();
	}

	/******************************************************************
	 * all the ok dialog for settings of the app
	 *****************************************************************/
	void showOkDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setTitle(title);
		dialogBuilder.setMessage(message);
		// The listener may be null, in which case OK only closes the dialog.
		dialogBuilder.setPositiveButton(android.R.string.ok, listener);
		dialogBuilder.create().show();
	}

	/*
	 * main built mute dialog
	 */
	void showForceMuteDialog(Context context, FlagChecker appCookie, TextView muteTag) {
		CharSequence[] items = { " " + context.getResources().getString(R.string.on),
				" " + context.getResources().getString(R.string.off) };
		int currentStatus;
		if (CameraState.forceMute)
			currentStatus = 0;
		else
			currentStatus = 1;
		PreferenceHelper perference = new PreferenceHelper();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(new StringBuilder().append(context.getResources().getString(R.string.set_force_mute)).append("\r\n\r\n").toString());
		// ForceMuteListener applies the choice; No goes to ForceMuteCancelListener, which changes
		// nothing.
		builder.setSingleChoiceItems(items, currentStatus, new ForceMuteListener(this, perference, context, appCookie, muteTag));
		builder.setNegativeButton(android.R.string.no, new ForceMuteCancelListener(this));
		builder.create().show();
	}

	/*
	 * ask whether to enhance gallery compatibility
	 */
	public void showGalleryGuide(Context context, Activity activity) {
		// Yes on the compatibility question runs GalleryAppSearchListener.
		DialogInterface.OnClickListener listener = new GalleryAppSearchListener(this, context);
		showYesNoDialog(context, context.getResources().getString(R.string.enhance_compatibility_gallery),
				context.getResources().getString(R.string.quickpic_guide_for_gallery), listener);
	}

	/*
	 * create a yes or no dialog to let places use this function easy trigger
	 * and response
	 */
	void showYesNoDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setTitle(title);
		dialogBuilder.setMessage(message);
		// Unlike showConfirmDialog, the button labels come from the app's own yes and no strings
		// rather than the platform's.
		String yes = context.getResources().getString(R.string.yes);
		String no = context.getResources().getString(R.string.no);
		dialogBuilder.setPositiveButton(yes, listener);
		dialogBuilder.setNegativeButton(no, null);
		dialogBuilder.create().show();
	}

	/*
	 * yes or no dialog with the system button labels
	 */
	void showConfirmDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setTitle(title);
		dialogBuilder.setMessage(message);
		// Same layout as showYesNoDialog but with the platform's yes and no labels; No has no
		// listener and only closes the dialog.
		dialogBuilder.setPositiveButton(android.R.string.yes, listener);
		dialogBuilder.setNegativeButton(android.R.string.no, null);
		dialogBuilder.create().show();
	}
	
	/*
	 * ask the user to grant location permission in the app settings
	 */
	public void showLocationPermissionDialog(Context context, Activity activity) {
		String info1 = context.getResources().getString(R.string.need_location);
		String info2 = context.getResources().getString(R.string.ask_goto_app_setting);
		// The message joins the need-location text and the go-to-settings question with a single
		// space.
		StringBuilder messageBuilder = new StringBuilder().append(info1).append(" ").append(info2);
		String message = messageBuilder.toString();
		// Yes opens this app's system details screen through AppSettingsListener; No goes to
		// LocationCancelListener, which does nothing.
		new AlertDialog.Builder(context).setTitle(context.getResources().getString(R.string.gps_permission_title)).setMessage(message)
				.setPositiveButton(android.R.string.yes, new AppSettingsListener(this, context, activity))
				.setNegativeButton(android.R.string.no, new LocationCancelListener(this)).show();

	}

}
