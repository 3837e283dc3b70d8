/*
 * The background step yields null. The visible work happens in postResult, which queues a
 * ThumbnailUiRunnable on the activity's UI thread, where it reads this task's ui and path.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.app.Activity;
import android.os.AsyncTask;

// Posts thumbnail creation for a recorded video onto the UI thread
class ThumbnailTask extends AsyncTask<String, Void, String>{
		final VideoRecordController ui;
		String path;
		Activity activity;

		public ThumbnailTask(VideoRecordController ui, String path, Activity activity) {
			this.ui = ui;
			this.path = path;
			this.activity = activity;
		}

		protected String decodeInBackground(String... path) {

			return null;
		}
		
		/**
		 * Nothing in this class calls this, so callers must invoke it themselves.
		 */
		public void postResult() {
			activity.runOnUiThread(new ThumbnailUiRunnable(this)  );
		}

		@Override
		protected String doInBackground(String... arg0) {
			return decodeInBackground(arg0);
		}		
		
	}
