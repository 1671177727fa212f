/*
 * Fetches pronunciation data in the background and, once it arrives, hides the page's loading
 * indicator and plays the sound. An ERROR response or malformed JSON only shows a toast.
 */
package com.selverex.synonym;

import org.json.JSONException;
import org.json.JSONObject;

class PronunciationTask extends ContextTask {

    final MainActivity activity;
    private final String url;

    PronunciationTask(MainActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    protected Integer runInBackground(String... params) {
        // The response is stored on the activity so that onResult, which runs later, can read it.
        activity.pronunciationJson = activity.httpGet(url);
        return null;
    }

    @Override
    protected void onResult(Integer result) {
        // Hides the element with id loading in the results page; this happens before the response
        // is checked, so it runs on success and on failure alike.
        final String js = "(function() { document.getElementById('loading').style.visibility = 'hidden'; })()";
        activity.evaluateJs(activity.resultWebView, js);

        if(activity.pronunciationJson.startsWith("ERROR")) {
            activity.showToast("JSON Error (Pronunciation)");
        } else {
            try {
                JSONObject jsonObject = new JSONObject(activity.pronunciationJson);
                // getString throws JSONException when the mp3 key is absent, which leads to the
                // same toast as an ERROR response.
                String soundUrl = jsonObject.getString("mp3");
                // play mp3 sound
                AudioPlayer.play(MainActivity.appContext, soundUrl);
            } catch (JSONException e) {
                activity.showToast("JSON Error (Pronunciation)");
            }
        }
    }
}
