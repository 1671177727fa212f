/*
 * Launches the main activity through the harness and checks what the first screen shows: the
 * language spinner lists English, Portuguese and Spanish in that order with English selected, the
 * hint names English, the mic icon is gone, an About dialog was shown last, and apprater's
 * launch_count reads 1.
 */
package com.selverex.synonym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

public class StartupTest extends AppHarness {

    @Test
    public void mainScreenOpensWithSortedLanguagesAboutDialogAndCountedLaunch() {
        launch();
        Spinner spinner = activity.findViewById(R.id.spinLang);
        String names = "";
        for (int i = 0; i < spinner.getCount(); i++) {
            // Each name gets a trailing ';', so one string compare checks the entries, their count
            // and their order together.
            names += ((SearchParams) spinner.getItemAtPosition(i)).name + ";";
        }
        assertEquals("English;Portuguese;Spanish;", names);
        assertEquals("English", ((TextView) spinner.getSelectedView()).getText().toString());
        assertEquals("Type a word in English", activity.wordInput.getHint().toString());
        assertEquals(View.GONE, activity.micIcon.getVisibility());
        Dialog about = ShadowDialog.getLatestDialog();
        assertNotNull(about);
        assertEquals("About", shadowOf(about).getTitle().toString());
        assertEquals(1, prefs("apprater").getLong("launch_count", 0));
    }
}
