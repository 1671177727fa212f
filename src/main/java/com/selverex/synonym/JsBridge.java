/*
 * Object exposed to page JavaScript; only the @JavascriptInterface methods can be called from the
 * page. Calls from JavaScript do not arrive on the UI thread, so most methods post a Runnable with
 * runOnUiThread before touching views. buy_from_autopromo and show_forvo call into the activity
 * directly.
 */
package com.selverex.synonym;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

public class JsBridge {
	
	final MainActivity activity;
	Context context;
	
	JsBridge(final MainActivity newActivity, final Context ctx) {
	  activity = newActivity;
	  context = ctx;
	}
	  
    /**
     * Logs the click, then starts the premium purchase.
     */
    @JavascriptInterface
    public void buy_from_autopromo() {
    	
		activity.trackEvent("ui_action", "onTouch", "buy_clicked__from_autopromo", 1L);
    	activity.buyPremium();
    }
  
    @JavascriptInterface
    public void buy_from_pronunciation() {
    	
    	activity.runOnUiThread(new BuyFromPronunciationTask(this));
    }
    
    @JavascriptInterface
    public void pronunciation() {
    	
    	activity.runOnUiThread(new PronunciationTask2(this));
    }
    
    @JavascriptInterface
    public void searchAntomym(String word) {
    	
    	// Both search methods type the word into the input and start a new search on the UI
    	// thread.
    	activity.runOnUiThread(new SearchAntonymTask(this, word));
    }
    
    @JavascriptInterface
    public void searchSynomym(String word) {
    	
    	activity.runOnUiThread(new SearchSynonymTask(this, word));
    }
    
    @JavascriptInterface
    public void show_forvo() {
    	
    	// Opens a fixed external website in the browser.
    	activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.forvo.com/")));
    }
}
