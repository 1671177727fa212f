/*
 * Stand-in for Google Analytics (not rebuilt here): a tracker that logs each hit it is given
 * under the tag "GAv4".
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    final String trackingId;
    boolean exceptionReporting;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /**
     * Turns the reporting of uncaught exceptions on or off.
     */
    public void enableExceptionReporting(boolean enabled) {
        // Only stored here; the library's tracker installs an uncaught-exception handler that
        // reports crashes.
        exceptionReporting = enabled;
    }

    /**
     * Sends the hit.
     */
    public void send(Map<String, String> hit) {
        Log.i("GAv4", "Hit sent to " + trackingId + ": " + hit);
    }
}
