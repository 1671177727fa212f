package com.selverex.synonym;

import android.view.View;

class FetchWordTask extends ContextTask {

    final MainActivity activity;
    private final String word;

    FetchWordTask(MainActivity activity, String w) {
        this.activity = activity;
        word = w;
    }

    @Override
    protected Integer runInBackground(String... langs) {
        // Stores the raw response in lastJson. The langs argument is ignored and the result is
        // always null.
        activity.lastJson = activity.httpGet(word);
        return null;
    }

    @Override
    protected void onResult(Integer result) {
        activity.progressBar.setVisibility(View.GONE);
        activity.showResults();

        activity.searchCount++;
        // Of every five searches, the second shows an interstitial and the third loads the next
        // one: searches 2, 7 and 12 show, 3, 8 and 13 load.
        if(activity.searchCount % 5 == 2) {
            activity.showInterstitial();
        }
        if(activity.searchCount % 5 == 3) {
            activity.loadInterstitial();
        }
    }
}
