/*
 * Drives pronunciation through the results page's JavaScript bridge and checks the trial limit on
 * it. The create listener collects every ShadowMediaPlayer the app builds. addMediaInfo registers
 * the clip so that preparing it succeeds. Once the tries run out, the profile drops from T to N
 * and the premium prompt replaces the results.
 */
package com.selverex.synonym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class PronunciationTrialTest extends AppHarness {

    @Test
    public void pronounceFetchesAndPlaysTheClipWarnsOfLowVolumeAndLinksToForvo() {
        String clip = "http://api.lexicon-en.example/2.0/audio/happy.mp3";
        // MediaInfo(10000, 0) gives the clip a 10000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(10000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        launch();
        ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        search("happy");
        bridge().pronunciation();
        idle();
        assertEquals(clip, players.get(0).getSourceUri().toString());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals("The volume is low: turn it up to hear the pronunciation", ShadowToast.getTextOfLatestToast());
        bridge().show_forvo();
        assertEquals("http://www.forvo.com/", shadowOf(activity).getNextStartedActivity().getDataString());
        // Five idles of two seconds advance ten seconds, the clip's full length, after which the
        // player has been released into END.
        for (int i = 0; i < 5; i++) {
            idle();
        }
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void usedUpTriesTurnTheProfileNormalAndShowThePremiumPrompt() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        launch();
        search("happy");
        // Under default settings, one search and three pronunciations leave pronunciationTries at
        // 6 with the profile still T; the fourth call stores N and shows the prompt.
        for (int i = 0; i < 3; i++) {
            bridge().pronunciation();
            idle();
        }
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(6, activity.pronunciationTries);
        assertEquals("T", activity.profile);
        bridge().pronunciation();
        idle();
        assertEquals("N", prefs("config").getString("profile", ""));
        assertEquals(3, activity.currentState);
        activity.findViewById(R.id.ivAfterPremiumClose).performClick();
        assertEquals(2, activity.currentState);
        // Back on the results, the pronounce control has become a buy link, and tapping it opens
        // the premium prompt again.
        assertTrue(page().contains("<div class='pronunciar_off' onclick='AndroidFunction.buy_from_pronunciation();'>"));
        bridge().buy_from_pronunciation();
        idle();
        assertNotNull(activity.findViewById(R.id.tvAfterPremiumButton));
    }
}
