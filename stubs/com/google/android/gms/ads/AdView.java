/*
 * Stand-in for Google Play services ads (not rebuilt here): a banner view that shows no ad; a tap
 * opens it, which its listener hears.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    AdListener listener;
    String adUnitId;
    AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Fetches nothing and never calls the listener, unlike the library, which requests an ad and
     * reports onAdLoaded or onAdFailedToLoad.
     */
    public void loadAd(AdRequest request) {
    }

    @Override
    public boolean performClick() {
        if (listener != null) {
            listener.onAdOpened();
        }
        return super.performClick();
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
