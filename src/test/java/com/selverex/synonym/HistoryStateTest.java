/*
 * Checks the search history, the clear-word icon, voice and shared-text searches, activity
 * recreation and the back key. The history is kept by HistoryManager and saved as JSON under
 * "jsonHistorial" in the "config" preferences, so a new HistoryManager on the same activity
 * reloads it. currentState tells which screen is up: the tests expect 3 while the premium prompt
 * shows and 2 once it closes back to results.
 */
package com.selverex.synonym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class HistoryStateTest extends AppHarness {

    @Test
    public void historyListsNewestFirstReplaysWithinTheTrialAndClears() {
        launch();
        search("happy");
        search("sad");
        // Rows alternate with separators, so three children hold two entries: the repeated happy
        // is kept once, at the top, and sad is the third child.
        search("happy");
        activity.history.refresh();
        ViewGroup rows = activity.findViewById(R.id.llHistorial);
        assertEquals(3, rows.getChildCount());
        assertEquals("Synonym happy English", texts(rows.getChildAt(0)));
        assertEquals("Synonym sad English", texts(rows.getChildAt(2)));
        rows.getChildAt(2).performClick();
        idle();
        assertTrue(page().contains("<h2>Synonyms of sad</h2>"));
        assertEquals(1, activity.pronunciationTries);

        // With profile N, tapping a history entry brings up the premium prompt instead of
        // searching.
        activity.profile = "N";
        activity.history.refresh();
        rows.getChildAt(0).performClick();
        assertNotNull(activity.findViewById(R.id.tvAfterPremiumButton));
        // The history is refreshed so its delete icon is on screen. Clearing hides the panel and
        // stores an empty JSON array.
        activity.history.refresh();
        activity.findViewById(R.id.ivBorrarHistorial).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.flHistorial).getVisibility());
        assertEquals("[]", prefs("config").getString("jsonHistorial", ""));
    }

    @Test
    public void historyKeepsTheLastTwentySearchesAcrossRestarts() {
        launch();
        // Twenty-one entries against a limit of twenty drop the oldest, w0. The stored list runs
        // oldest first, unlike the newest-first rows, so w1 is first after reload.
        for (int i = 0; i < 21; i++) {
            activity.searchWord = "w" + i;
            activity.history.addEntry();
        }
        HistoryManager restarted = new HistoryManager(activity);
        assertEquals(20, restarted.entries.size());
        assertEquals("w1", ((HistoryEntry) restarted.entries.get(0)).word);
    }

    @Test
    public void clearWordIconClearsTheSearchAndShowsTheHistory() {
        launch();
        search("happy");
        View clear = activity.findViewById(R.id.ivBorrarPalabra);
        assertEquals(View.VISIBLE, clear.getVisibility());
        // Clearing the word also hides the clear icon and the results and brings back the history.
        clear.performClick();
        assertEquals("", activity.wordInput.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
        assertEquals(View.GONE, activity.webviewContainer.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.flHistorial).getVisibility());
    }

    @Test
    public void voiceSearchSearchesTheRecognizedText() {
        // Registering an activity for the recognizer intent lets the microphone icon find one, so
        // it starts recognition for result.
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "speech.recognizer";
        recognizer.activityInfo.name = "speech.recognizer.Listen";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
        launch();
        activity.findViewById(R.id.ivMicrofono).performClick();
        IntentForResult listen = shadowOf(activity).getNextStartedActivityForResult();
        // The language extra follows the selected language, English by default, and of the
        // returned candidates the first, happy, is searched.
        assertEquals("en", listen.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        shadowOf(activity).receiveResult(listen.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("happy", "hippy"))));
        idle();
        assertTrue(page().contains("<h2>Synonyms of happy</h2>"));
    }

    @Test
    public void sharedTextIsSearchedInTheSavedLanguageWithinTheTrial() {
        // The saved idiomaAPI decides the language a shared text is searched in; the page heading
        // stays in English.
        prefs("config").edit().putString("idiomaAPI", "es").commit();
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "feliz");
        launch(share);
        assertTrue(page().contains("<h2>Synonyms of feliz</h2>"));
        assertEquals(1, activity.pronunciationTries);

        // With profile N the shared text brings up the premium prompt instead, and closing the
        // prompt shows the history.
        prefs("config").edit().putString("profile", "N").commit();
        launch(share);
        assertEquals(3, activity.currentState);
        activity.findViewById(R.id.ivAfterPremiumClose).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.flHistorial).getVisibility());
    }

    @Test
    public void recreatedActivityShowsTheSavedResultsPromptOrHistory() {
        launch();
        search("happy");
        // recreate destroys the activity and rebuilds it from saved state, so activity is read
        // again from controller. Each round checks that one screen is restored: results, then the
        // prompt, then the history.
        controller.recreate();
        activity = controller.get();
        idle();
        assertEquals("happy", activity.wordInput.getText().toString());
        assertTrue(page().contains("<h2>Synonyms of happy</h2>"));
        activity.showPremiumPrompt();
        controller.recreate();
        activity = controller.get();
        idle();
        assertNotNull(activity.findViewById(R.id.tvAfterPremiumButton));
        activity.history.refresh();
        controller.recreate();
        activity = controller.get();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.flHistorial).getVisibility());
    }

    @Test
    public void backKeySavesTheConfigAndExits() {
        launch();
        // Index 1 is Portuguese, which the back key then saves as pt.
        activity.langSpinner.setSelection(1);
        idle();
        // Volume up is not consumed by the activity's key handling.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertEquals("pt", prefs("config").getString("idiomaAPI", ""));
    }
}
