/*
 * Starts the camera screen under Robolectric with all service URLs pointed at a LocalWebServer,
 * all permissions granted and the launcher intent, then prints whether the preview runs and the
 * visible view tree. The finally block settles pending work and stops the server even when start
 * fails.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import app.camera.CameraState;
import app.server.LocalWebServer;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * Starts the app in its host, Robolectric: the web server stand-in on this machine, every
 * permission granted, the launcher intent from the manifest; then prints what the camera screen shows.
 * Run: mvn -B -q test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraScreenTestSupport.DeviceCamera.class)
public class AppRun {
	@Test
	public void start() throws Exception {
		// Every URL is redirected before the activity starts, so no request leaves this machine.
		LocalWebServer server = new LocalWebServer();
		CameraState.versionUrl = server.url(CameraState.versionUrl);
		CameraState.statisticsUrl = server.url(CameraState.statisticsUrl);
		CameraState.statisticsPostUrl = server.url(CameraState.statisticsPostUrl);
		CameraState.deviceStatsUrl = server.url(CameraState.deviceStatsUrl);
		CameraState.adDataUrl = server.url(CameraState.adDataUrl);
		try {
			Application app = CameraScreenTestSupport.device();
			Shadows.shadowOf(app).grantPermissions(CameraScreenTestSupport.PERMISSIONS);
			MainActivity a = CameraScreenTestSupport.start(CameraScreenTestSupport.launcherIntent(app)).get();
			System.out.println("Started " + a.getLocalClassName() + ", preview running: "
					+ Shadows.shadowOf(a.mpreview.camera).isPreviewing());
			print(a.getWindow().getDecorView(), "");
		} finally {
			CameraScreenTestSupport.settle();
			server.stop();
		}
	}

	/**
	 * Walks the visible views depth first, indenting two spaces per level; a hidden view skips its
	 * whole subtree.
	 */
	static void print(View v, String indent) {
		if (!v.isShown()) return;
		System.out.println(indent + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight()
				+ (v.hasOnClickListeners() ? " (clickable)" : ""));
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + "  ");
		}
	}
}
