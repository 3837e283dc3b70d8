// Stand-in for the AdMob ad size: only the 320x50 dp banner.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

	public static final AdSize BANNER = new AdSize(320, 50);

	private final int width;
	private final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getHeightInPixels(Context context) {
		return (int) (height * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public int getWidthInPixels(Context context) {
		return (int) (width * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
