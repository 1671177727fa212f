/*
 * Checks how MainActivity picks between its own promo web view, the ad banner and interstitials,
 * using days of use, profile and remote settings, and how it reports events. Analytics hits are
 * read from Robolectric's log under the "GAv4" tag, and lastHit returns the newest message. Tests
 * set public fields such as daysOfUse, profile and debugMode directly, then rerun showAutoPromo or
 * showInterstitial to reach other branches without relaunching.
 */
package com.selverex.synonym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.ads.AdView;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AdsAnalyticsTest extends AppHarness {

    @Test
    public void autoPromoShowsInTheFirstWeekByDayAndDeviceLanguage() {
        launch();
        WebView promo = activity.findViewById(R.id.wvAutopromo);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.flAutopromo).getVisibility());
        // On first launch with the default English locale, the promo is the seven-days image, and
        // tapping it calls the bridge's buy_from_autopromo.
        assertTrue(promoPage(promo).contains("synpromo-7days-en.gif' onclick='AndroidFunction.buy_from_autopromo();'"));
        // Day 4 with Portuguese gives the three-days image in Portuguese. Day 6 with French gives
        // the last-day image in English, so a language without its own image falls back to
        // English.
        Locale.setDefault(new Locale("pt"));
        activity.daysOfUse = 4;
        activity.showAutoPromo();
        assertTrue(promoPage(promo).contains("synpromo-3days-pt.gif"));
        Locale.setDefault(Locale.FRENCH);
        activity.daysOfUse = 6;
        activity.showAutoPromo();
        assertTrue(promoPage(promo).contains("synpromo-lastday-en.gif"));
    }

    @Test
    public void bannerShowsAfterTheFirstWeekAndItsOpeningIsTracked() {
        // Eight days is past the first week, so with the banner setting on, the promo frame is
        // hidden and the banner slot holds an AdView.
        firstLaunchedDaysAgo(8);
        launchWith("app.show_top_banner", "1");
        assertEquals(View.GONE, activity.findViewById(R.id.flAutopromo).getVisibility());
        assertTrue(activity.bannerLayout.getChildAt(0) instanceof AdView);
        activity.bannerLayout.getChildAt(0).performClick();
        assertTrue(lastHit().endsWith("{category=stats, action=ad_opened, label=banner, value=1}"));
    }

    @Test
    public void premiumUsersGetNoAds() {
        prefs("config").edit().putString("profile", "P").commit();
        launchWith("app.show_top_banner", "1");
        assertEquals(0, activity.bannerLayout.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.flAutopromo).getVisibility());
        // The launch with nothing owned resets the profile, so it is set back to P before
        // searching to check that no interstitial hit is logged.
        activity.profile = "P";
        search("happy");
        search("sad");
        assertFalse(lastHit().contains("label=interstitial"));
    }

    @Test
    public void interstitialShowsOnTheSecondSearchAndReloadsOnTheThird() {
        launch();
        search("happy");
        assertFalse(lastHit().contains("label=interstitial"));
        search("sad");
        assertTrue(lastHit().endsWith("{category=stats, action=ad_opened, label=interstitial, value=1}"));
        search("glad");
        // The third search reloads the ad and the explicit call shows it, so two interstitial hits
        // exist in all.
        activity.showInterstitial();
        assertEquals(2, ShadowLog.getLogsForTag("GAv4").stream().filter(log -> log.msg.contains("label=interstitial")).count());
    }

    @Test
    public void trackedEventsReachTheApplicationsTrackerExceptInDebugMode() {
        launch();
        activity.trackEvent("cat", "act", "lab", 7);
        assertEquals("Hit sent to UA-00000000-0: {category=cat, action=act, label=lab, value=7}", lastHit());
        // In debug mode this hit is not logged, so the newest hit is still the earlier one.
        activity.debugMode = true;
        activity.trackEvent("cat", "act", "debug", 8);
        assertFalse(lastHit().contains("debug"));
    }

    /**
     * Data of the last loadDataWithBaseURL call, which is how the promo page reaches its web view.
     */
    static String promoPage(WebView promo) {
        return shadowOf(promo).getLastLoadDataWithBaseURL().data;
    }

    static String lastHit() {
        List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("GAv4");
        // hits.get(-1) throws on an empty log, so callers must launch, which logs hits, first.
        return hits.get(hits.size() - 1).msg;
    }
}
