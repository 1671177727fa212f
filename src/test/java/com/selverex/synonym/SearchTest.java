/*
 * Checks MainActivity's search path against LexiconServer: the typed word and the chosen search
 * type become a request, and the answer is rendered as HTML into resultWebView, which page() reads
 * back. Result words call the AndroidFunction bridge, so tapping one starts a new search. The
 * language spinner and the search-type radio buttons feed the same path, and remote settings from
 * LexiconServer are applied at launch.
 */
package com.selverex.synonym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SearchTest extends AppHarness {

    @Test
    public void synonymSearchByKeyboardAndIconShowsNumberedTappableGroupsAndStoresHistory() {
        launch();
        search("happy");
        assertTrue(page().contains("<h2>Synonyms of happy</h2>"));
        // Each meaning group is a list item, and each word is a span whose onclick calls
        // searchSynomym; glad opens the first group and lucky a later one.
        assertTrue(page().contains("<ol><li><span class='sinonimo_clicable' onclick='AndroidFunction.searchSynomym(\"glad\");'>glad</span>, "));
        assertTrue(page().contains("</li><li><span class='sinonimo_clicable' onclick='AndroidFunction.searchSynomym(\"lucky\");'>lucky</span>"));
        activity.wordInput.setText("sad");
        activity.findViewById(R.id.ivBuscar).performClick();
        idle();
        assertTrue(page().contains("<h2>Synonyms of sad</h2>"));
        // History is appended in search order, so happy comes before sad in the stored JSON.
        assertTrue(prefs("config").getString("jsonHistorial", "")
                .matches(".*happy.*sad.*"));
    }

    @Test
    public void definitionSearchListsDefinitions() {
        launch();
        // Radio 2 selects definitions and 3 selects antonyms.
        activity.checkRadioButton(2);
        search("happy");
        assertTrue(page().contains("<h2>Definitions of happy</h2>"));
        assertTrue(page().contains("<ol><li>Feeling or showing pleasure or contentment.</li><li>Fortunate and convenient.</li></ol>"));
    }

    @Test
    public void antonymSearchShowsTappableAntonyms() {
        launch();
        activity.checkRadioButton(3);
        search("happy");
        assertTrue(page().contains("<h2>Antonyms of happy</h2>"));
        assertTrue(page().contains("<span class='antonimo_clicable' onclick='AndroidFunction.searchAntomym(\"sad\");'>sad</span>"));
    }

    @Test
    public void errorPagesAreShownAndOnlySuccessfulSearchesEnterHistory() {
        launch();
        // An unknown word, an empty word and a failed connection each give their own error page,
        // and none of the three is added to the history.
        search("zzz");
        assertTrue(page().contains("<h2>No matches found</h2>"));
        search("");
        assertTrue(page().contains("<h2>Invalid request</h2>"));
        // Every language's base URL is repointed so that the next search gets a connection error.
        for (Object language : activity.languages) {
            ((SearchParams) language).baseUrl = "http://api.lexicon-none.example/2.0/";
        }
        search("happy");
        assertTrue(page().contains("<h2>Connection error."));
        assertEquals(0, activity.history.entries.size());
    }

    @Test
    public void spacesAreTakenOutOfTheWord() {
        launch();
        // All spaces, inner ones too, are removed: " hap py " becomes happy.
        search(" hap py ");
        assertEquals("happy", activity.searchWord);
        assertTrue(page().contains("<h2>Synonyms of happy</h2>"));
    }

    @Test
    public void changingTheSearchTypeSearchesAgain() {
        launch();
        search("happy");
        ((RadioButton) activity.findViewById(R.id.rbDefinicion)).performClick();
        idle();
        assertTrue(page().contains("<h2>Definitions of happy</h2>"));
    }

    @Test
    public void choosingALanguageChangesHintAndApiAndClearsTheSearch() {
        launch();
        search("happy");
        // Index 2 is Spanish: apiLanguage becomes es, the hint changes, and the word and results
        // are cleared.
        activity.langSpinner.setSelection(2);
        idle();
        assertEquals("es", activity.apiLanguage);
        assertEquals("Type a word in Spanish", activity.wordInput.getHint().toString());
        assertEquals("", activity.wordInput.getText().toString());
        assertEquals(View.GONE, activity.webviewContainer.getVisibility());
        search("feliz");
        assertTrue(page().contains("<h2>Synonyms of feliz</h2>"));
    }

    @Test
    public void tappingAWordOnTheResultsPageSearchesIt() {
        launch();
        search("happy");
        bridge().searchSynomym("glad");
        idle();
        assertTrue(page().contains("<h2>Synonyms of glad</h2>"));
        // The antonym type is selected first, so the antonym tapped on that page opens an antonyms
        // page.
        activity.checkRadioButton(3);
        search("glad");
        bridge().searchAntomym("sad");
        idle();
        assertTrue(page().contains("<h2>Antonyms of sad</h2>"));
    }

    @Test
    public void exampleSentencesShowTheWordInBold() {
        launch();
        search("happy");
        // The searched word is wrapped in strong inside the sentence, and the source follows in
        // its own div.
        assertTrue(page().contains("<h3>Example sentences:</h3><div class='frase'>She was <strong>happy</strong> to be home again.</div><div class='libro-autor'>The Long Road, A. Sample.</div>"));
    }

    @Test
    public void remoteConfigSetsTriesBannerAndAutoPromo() {
        // All three settings take effect at launch: 3 tries, one banner child, and the promo
        // hidden because show_auto_promo is 0, even in the first week.
        launchWith("app.pronunciation_tries", "3", "app.show_top_banner", "1", "app.show_auto_promo", "0");
        assertEquals(3, activity.maxPronunciationTries);
        assertEquals(1, activity.bannerLayout.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.flAutopromo).getVisibility());
    }

    @Test
    public void retiredVersionGetsTheForceUpgradeDialog() {
        // When the retired setting matches the app, the upgrade dialog appears. Its buy button
        // opens the store without finishing the activity, and its cancel button finishes it.
        launchWith("retired", "com.selverex.synonym.app.android.2.x");
        assertEquals("Update required", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.buyButton).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.selverex.synonym", store.getDataString());
        assertFalse(activity.isFinishing());
        // showForceUpgrade is called again to get a fresh dialog for the cancel path.
        activity.showForceUpgrade();
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.cancelButton)).performClick();
        assertTrue(activity.isFinishing());
    }
}
