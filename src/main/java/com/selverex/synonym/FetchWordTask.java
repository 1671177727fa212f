package com.selverex.synonym;

import android.view.View;

class FetchWordTask extends ContextTask {

    final MainActivity activity;
    private final String url;

    FetchWordTask(MainActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    protected Integer runInBackground(String... params) {
        // Stores the raw response in lastJson. The params argument is ignored and the result is
        // always null.
        activity.lastJson = activity.httpGet(url);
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
