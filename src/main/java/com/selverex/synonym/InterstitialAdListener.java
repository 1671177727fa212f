/*
 * Reports each opening of the interstitial ad as a stats event with action ad_opened, label
 * interstitial and value 1.
 */
package com.selverex.synonym;

import com.google.android.gms.ads.AdListener;

class InterstitialAdListener extends AdListener {

    final MainActivity activity;
    InterstitialAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdOpened() {
        activity.trackEvent("stats", "ad_opened", "interstitial", 1L);
    }
}
