/*
 * Each time the WebView finishes loading a page, runs the default WebViewClient handling, then
 * asks the activity to scroll its results to the top.
 */
package com.selverex.synonym;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PageLoadedClient extends WebViewClient {

    final MainActivity activity;
    PageLoadedClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.scrollResultsToTop();
    }
}
