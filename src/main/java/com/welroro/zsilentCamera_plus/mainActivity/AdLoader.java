/*
 * Wraps a single ad load so it can be handed off and run later: when run, it passes the stored
 * AdRequest to the activity's adview.loadAd.
 */
package com.welroro.zsilentCamera_plus.mainActivity;

import com.google.android.gms.ads.AdRequest;

class AdLoader implements Runnable {

    final MainActivity activity;
    private final AdRequest adRequest;
    AdLoader(MainActivity ma, AdRequest ar) {
        activity = ma;
        adRequest = ar;
    }

    @Override
    public void run() {
        activity.adview.loadAd(adRequest);
    }
}
