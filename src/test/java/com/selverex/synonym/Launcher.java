/*
 * Property values are matched against the codes in activity.languages and against three fixed type
 * names. The language is applied before the search, so the word is looked up in it. Output is read
 * straight from the views and from Robolectric's toast and dialog shadows after everything has
 * run.
 */
package com.selverex.synonym;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: boots the app as Android does (application, then MainActivity), optionally picks a
 * language, a search type and searches a word, then prints what the screen shows. Not a test:
 * mvn -q test -Dtest=Launcher [-Dlang=es] [-Dtype=definition] [-Dword=feliz]
 */
public class Launcher extends AppHarness {

    @Test
    public void start() {
        launch();
        String lang = System.getProperty("lang");
        String type = System.getProperty("type");
        String word = System.getProperty("word");
        // The null check sits in the loop condition, so a missing lang skips the loop. Idling
        // after setSelection lets the spinner's listener apply the language, and a code that
        // matches nothing leaves the default.
        for (int i = 0; lang != null && i < activity.languages.size(); i++) {
            if (((SearchParams) activity.languages.get(i)).code.equals(lang)) {
                activity.langSpinner.setSelection(i);
                idle();
            }
        }
        if (type != null) {
            // synonym, definition and antonym map to 1, 2 and 3; an unknown name gives indexOf -1,
            // so 0 is passed.
            activity.checkRadioButton(1 + Arrays.asList("synonym", "definition", "antonym").indexOf(type));
        }
        if (word != null) {
            search(word);
        }

        System.out.println("Input: '" + activity.wordInput.getText() + "' (hint: " + activity.wordInput.getHint() + ")");
        System.out.println("Language: " + ((TextView) activity.langSpinner.getSelectedView()).getText()
                + ", search type: " + ((RadioButton) activity.findViewById(activity.searchOptions.getCheckedRadioButtonId())).getText());
        // page() reads resultWebView, so it is called only when that field is set and the results
        // container is visible.
        if (activity.webviewContainer.getVisibility() == View.VISIBLE && activity.resultWebView != null) {
            System.out.println("Results page: " + page());
        }
        if (activity.findViewById(R.id.flHistorial).getVisibility() == View.VISIBLE) {
            ViewGroup rows = activity.findViewById(R.id.llHistorial);
            // The step of 2 skips the separator between entries; each entry row holds the search
            // type, word and language views.
            for (int i = 0; i < rows.getChildCount(); i += 2) {
                View row = rows.getChildAt(i);
                System.out.println("History: " + ((TextView) row.findViewById(R.id.tvQueBuscamos)).getText() + " | "
                        + ((TextView) row.findViewById(R.id.tvPalabra)).getText() + " | "
                        + ((TextView) row.findViewById(R.id.tvIdioma)).getText());
            }
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        // The latest dialog may already be dismissed, so only a showing one is printed.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("Dialog: " + shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        }
    }
}
