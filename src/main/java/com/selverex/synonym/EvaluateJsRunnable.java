/*
 * Runs a JavaScript snippet in a WebView, packaged as a Runnable so it can be posted for later
 * execution. Any exception it raises is swallowed, so a failed script produces no visible error.
 */
package com.selverex.synonym;

import android.annotation.SuppressLint;
import android.webkit.WebView;

class EvaluateJsRunnable implements Runnable {

    final MainActivity activity;
    private final WebView webView;
    private final String script;

    EvaluateJsRunnable(MainActivity activity, WebView webView, String script) {
        this.activity = activity;
        this.webView = webView;
        this.script = script;
    }

    @SuppressLint("NewApi")
    @Override
    public void run() {
        try {
            // evaluateJavascript exists only from API 19, so older WebViews run the script by
            // loading a javascript: URL; no result is collected on either path.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(script, null);
            } else {
                webView.loadUrl("javascript:" + script);
            }
        } catch (Exception e) {
        }
    }
}
