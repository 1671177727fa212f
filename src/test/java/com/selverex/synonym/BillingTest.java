/*
 * Covers the purchase flows: which product ID and request code each buy entry point starts, how
 * purchase results sent back to the activity are handled, and how the "profile" value in the
 * "config" preferences is reconciled at startup. Each purchase is seen as the next activity
 * started for result. Results are fed back with receiveResult, so the activity's result handling
 * runs as it would after a real purchase screen.
 */
package com.selverex.synonym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class BillingTest extends AppHarness {

    @Test
    public void buyIconPromptButtonAndAutoPromoOpenTheOfferInTheFirstWeek() {
        launch();
        // In the first week the buy icon, the prompt's button and the promo all start the offer
        // product with request code 1002.
        activity.findViewById(R.id.ivBuy).performClick();
        assertPurchase("snm_premium_offer", 1002);
        activity.showPremiumPrompt();
        activity.findViewById(R.id.tvAfterPremiumButton).performClick();
        assertPurchase("snm_premium_offer", 1002);
        WebView promo = activity.findViewById(R.id.wvAutopromo);
        ((JsBridge) shadowOf(promo).getJavascriptInterface("AndroidFunction")).buy_from_autopromo();
        idle();
        assertPurchase("snm_premium_offer", 1002);
    }

    @Test
    public void afterTheFirstWeekThePremiumSkuIsBought() {
        // After the first week the regular product is bought instead, with request code 1001.
        firstLaunchedDaysAgo(8);
        launch();
        activity.findViewById(R.id.ivBuy).performClick();
        assertPurchase("snm_premium", 1001);
    }

    @Test
    public void cancelledPurchaseShowsNothingAndUnverifiedOneShowsAnError() {
        launch();
        activity.findViewById(R.id.ivBuy).performClick();
        IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled result with no data produces no toast.
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
        assertNull(ShadowToast.getLatestToast());

        activity.findViewById(R.id.ivBuy).performClick();
        screen = shadowOf(activity).getNextStartedActivityForResult();
        // Response code 0 with the app's payload, but a signature that fails verification, yields
        // error -1003 in a toast, and the profile keeps the T a fresh launch has.
        Intent answer = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"snm_premium_offer\",\"developerPayload\":\"com.selverex.synonym\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl");
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK, answer);
        assertEquals("Error: Signature verification failed. (response: -1003)", ShadowToast.getTextOfLatestToast());
        assertEquals("T", activity.profile);
    }

    @Test
    public void withNothingOwnedPremiumBecomesNormalAndTrialStays() {
        // When the launch-time check finds nothing owned, a stored P is lowered to N both in
        // memory and in preferences, yet a second search still shows results.
        prefs("config").edit().putString("profile", "P").commit();
        launch();
        assertEquals("N", activity.profile);
        assertEquals("N", prefs("config").getString("profile", ""));
        search("happy");
        search("sad");
        assertTrue(page().contains("<h2>Synonyms of sad</h2>"));
        // Rerunning billingHelper.setup with T shows that the same check leaves a trial profile
        // unchanged.
        activity.profile = "T";
        activity.billingHelper.setup();
        idle();
        assertEquals("T", activity.profile);
    }

    /**
     * Consumes the next intent started for result, so each call checks only the purchase started
     * since the previous call.
     */
    void assertPurchase(String sku, int requestCode) {
        IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(sku, screen.intent.getStringExtra("sku"));
        assertEquals(requestCode, screen.requestCode);
    }
}
