/*
 * Stand-in for Google Play services ads (not rebuilt here): the listener of an ad; onAdOpened() is
 * called when the ad is opened.
 */
package com.google.android.gms.ads;

/**
 * Only onAdOpened is here; the library's listener also has onAdLoaded, onAdClosed and
 * onAdFailedToLoad.
 */
public abstract class AdListener {
    public void onAdOpened() {
    }
}
