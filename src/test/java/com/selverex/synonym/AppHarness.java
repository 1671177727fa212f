/*
 * Base class of the app's Robolectric tests. Before each test it starts LexiconServer and makes
 * AsyncTask work run on the calling thread. launch then builds MainActivity through its lifecycle
 * and drains the main looper. The other helpers drive and read the UI as a user would, and all of
 * them assume launch has set activity. controller and activity are replaced on every launch, so
 * tests that recreate the activity must read activity again from controller.
 */
package com.selverex.synonym;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.time.Duration;
import java.util.Properties;

import lexicon.LexiconServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts the app as Android does, against the lexicon stand-in, with background tasks run inline. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void startLexicon() throws Exception {
        LexiconServer.start();
        // With Runnable::run as executor, background work finishes inside execute, and only the
        // posted result delivery waits for idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    MainActivity launch(Intent intent) {
        // setup() takes the activity through create, start, postCreate, resume and visible in that
        // order.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        // Startup posts delayed work, so the looper is advanced before any test inspects the
        // screen.
        idle();
        return activity;
    }

    MainActivity launch() {
        return launch(new Intent(Intent.ACTION_MAIN));
    }

    /** Launches while the lexicon stand-in answers these settings (name, value, ...). */
    MainActivity launchWith(String... settings) {
        // settings is shared static state, so a copy is taken and restored in finally, even when
        // launch throws, and later tests see the defaults. Arguments go in pairs; an odd count
        // throws ArrayIndexOutOfBoundsException.
        Properties saved = (Properties) LexiconServer.settings.clone();
        for (int i = 0; i < settings.length; i += 2) {
            LexiconServer.settings.setProperty(settings[i], settings[i + 1]);
        }
        try {
            return launch();
        } finally {
            LexiconServer.settings.clear();
            LexiconServer.settings.putAll(saved);
        }
    }

    /** Makes the app's first launch have been that many days ago. */
    static void firstLaunchedDaysAgo(int days) {
        // The L literal makes the product long; for example, 8 days gives 691200000 ms before now.
        prefs("apprater").edit().putLong("date_firstlaunch", System.currentTimeMillis() - days * 86400000L).commit();
    }

    /** The app's preferences of that name. */
    static SharedPreferences prefs(String name) {
        // Mode 0 is Context.MODE_PRIVATE; the harness and the app share the application, so values
        // written here are the ones the app reads.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    /** Runs what the main thread has due within two seconds (the search is enabled after one). */
    void idle() {
        // idleFor moves the paused looper's clock forward and runs everything due by then,
        // including delayed messages.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Types the word and presses the keyboard's search action. */
    void search(String word) {
        activity.wordInput.setText(word);
        // Going through onEditorAction runs the app's editor-action listener, the same path the
        // keyboard's search key takes.
        activity.wordInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /** The HTML of the results page. */
    String page() {
        // Reflects the newest search only after idle(), since the page is loaded from posted work.
        return shadowOf(activity.resultWebView).getLastLoadDataWithBaseURL().data;
    }

    /** The texts of the view and the views inside it, space-separated. */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        String text = "";
        // A view that is neither a TextView nor a group yields "". Empty child texts are skipped
        // when joining, so children "a", "" and "b" give "a b".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String child = texts(((ViewGroup) view).getChildAt(i));
            text += text.isEmpty() || child.isEmpty() ? child : " " + child;
        }
        return text;
    }

    /** Clicks the view inside root whose text this is. */
    static void click(View root, String text) {
        // Every touchable TextView with exactly this text is clicked, not just the first, and no
        // match clicks nothing without failing.
        for (View view : root.getTouchables()) {
            if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
                view.performClick();
            }
        }
    }

    /** The results page's JavaScript interface, as its script calls it. */
    JsBridge bridge() {
        // AndroidFunction is the name the results page's onclick handlers call.
        return (JsBridge) shadowOf(activity.resultWebView).getJavascriptInterface("AndroidFunction");
    }
}
