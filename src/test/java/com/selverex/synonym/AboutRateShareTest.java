/*
 * Exercises MainActivity's about dialog, its rate and share icons and its rate prompt, reading
 * back the dialogs, started intents and toasts that Robolectric's shadows record. The prompt's
 * state lives in the "apprater" preferences. So the prompt test seeds the first-launch time with
 * firstLaunchedDaysAgo, then calls AppRater.recordLaunch directly and flips the stored flags to
 * reach each branch.
 */
package com.selverex.synonym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AboutRateShareTest extends AppHarness {

    /**
     * Store URI that both the rate icon and the prompt's Rate button are expected to open.
     */
    static final String STORE = "market://details?id=com.selverex.synonym";

    @Test
    public void aboutShowsVersionAndHistoryOncePerVersionAndOkClosesIt() {
        // Two launches still give one shown dialog, so the about dialog appears automatically only
        // once for a given version.
        launch();
        launch();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        activity.findViewById(R.id.ivAbout).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        String text = texts(about.getWindow().getDecorView());
        assertTrue(text.contains("Version: 2.0 "));
        assertTrue(text.contains("Version history:\n2.0: Portuguese, antonyms"));
        // The "<<<" marker must not survive into the rendered dialog text.
        assertFalse(text.contains("<<<"));
        click(about.getWindow().getDecorView(), "OK");
        assertFalse(about.isShowing());
    }

    @Test
    public void rateIconOpensTheStore() {
        launch();
        activity.findViewById(R.id.ivRate).performClick();
        assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void ratePromptShowsFromDayThreeEveryFifthLaunchUntilRatedOrRefused() {
        SharedPreferences rater = prefs("apprater");
        // Three days since first launch meets the day threshold, so the launch itself shows the
        // prompt, making two dialogs with the about one.
        firstLaunchedDaysAgo(3);
        launch();
        View prompt = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        // Four more recorded launches stay short of the five-launch interval and add nothing; the
        // next one reaches it and shows a third dialog.
        for (int i = 0; i < 4; i++) {
            AppRater.recordLaunch(activity);
        }
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        AppRater.recordLaunch(activity);
        assertEquals(3, ShadowDialog.getShownDialogs().size());

        // The buttons are clicked on the first prompt's view, which was kept. Share and Remind me
        // later leave the never-again flag unset, and only Rate sets it.
        click(prompt, "Share");
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        click(prompt, "Remind me later");
        assertFalse(rater.getBoolean("dontshowagain", false));
        click(prompt, "Rate");
        assertEquals(STORE, shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(rater.getBoolean("dontshowagain", false));

        // Clearing the flag and zeroing the sub-count re-arms the prompt, so the very next
        // recorded launch shows a fourth dialog and the refusal path can be checked.
        rater.edit().putBoolean("dontshowagain", false).putLong("launch_subCount", 0).commit();
        AppRater.recordLaunch(activity);
        Dialog last = ShadowDialog.getLatestDialog();
        click(last.getWindow().getDecorView(), "No, thanks");
        assertFalse(last.isShowing());
        assertTrue(rater.getBoolean("dontshowagain", false));
        // After No, thanks, a full interval of five launches still adds no dialog, so the count
        // stays at four.
        for (int i = 0; i < 5; i++) {
            AppRater.recordLaunch(activity);
        }
        assertEquals(4, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void shareIconOffersTheStoreLinkInAChooser() {
        launch();
        activity.findViewById(R.id.ivShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = "Synonyms, definitions and antonyms in English, Spanish and Portuguese:\n"
                + "https://play.google.com/store/apps/details?id=com.selverex.synonym";
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
        // The shared text is also shown as a toast.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
