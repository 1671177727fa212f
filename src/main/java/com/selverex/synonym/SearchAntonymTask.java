/*
 * Runs on the UI thread: puts the word into the input, starts a search and logs it as an antonym
 * search from the results.
 */
package com.selverex.synonym;

class SearchAntonymTask implements Runnable {
	
	private final String word;
	final JsBridge bridge;
	
	SearchAntonymTask(final JsBridge newBridge, final String newWord) {
		
		bridge = newBridge;
		word = newWord;
	}
	
	@Override
	public void run() {
			
		bridge.activity.wordInput.setText(word);
		bridge.activity.startSearch();
		bridge.activity.trackEvent("ui_action", "onTouch", "search_antonym_from_results", 1L);
	}
}
