package com.selverex.synonym;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class SelverexApplication extends Application {

    public static int sessionCount = 0;

    private static String trackingId;

    /**
     * A map to store Trackers, so they can be reused.
     */
    HashMap trackers = new HashMap();

    /**
     * Gets the Tracker of the given type, creating it on first use.
     *
     * @param trackerId The type of the Tracker to get.
     *
     * @return tracker The Tracker.
     */
    public synchronized Tracker getTracker(TrackerType trackerId) {
        // Synchronized so that two threads asking for a missing type still end up sharing one
        // cached tracker for that type.
        if (! trackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
            // trackingId is assigned only in onCreate, so this relies on onCreate having run
            // first.
            Tracker tracker = analytics.newTracker(trackingId);
            tracker.enableExceptionReporting(true);
            trackers.put(trackerId, tracker);
        }
        return (Tracker)trackers.get(trackerId);
    }

    /**
     * Sends event to Google Analytics.
     */
    public void sendEvent(String category, String action, String label, long value) {
        Tracker tracker = getTracker(TrackerType.APP_TRACKER);
        tracker.send(new HitBuilders.EventBuilder()
            .setCategory(category)
            .setAction(action)
            .setLabel(label)
            .setValue(value)
            .build());
    }

    @Override
    public void onCreate() {
        // The tracking id is read before super.onCreate().
        trackingId = getApplicationContext().getString(R.string.ga_trackingId);
        super.onCreate();
    }

}
