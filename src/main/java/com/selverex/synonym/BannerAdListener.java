/*
 * Reports each opening of the banner ad as a stats event with action ad_opened, label banner and
 * value 1.
 */
package com.selverex.synonym;

import com.google.android.gms.ads.AdListener;

class BannerAdListener extends AdListener {

    final MainActivity activity;
    BannerAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdOpened() {
        activity.trackEvent("stats", "ad_opened", "banner", 1L);
    }
}
