/*
 * Runs on the UI thread: puts the word into the input, starts a search and logs it as a synonym
 * search from the results.
 */
package com.selverex.synonym;

class SearchSynonymTask implements Runnable {
	
	private final String word;
	final JsBridge bridge;
	
	SearchSynonymTask(final JsBridge newBridge, final String newWord) {
		
		bridge = newBridge;
		word = newWord;
	}
	
	@Override
	public void run() {
			
		bridge.activity.wordInput.setText(word);
		bridge.activity.startSearch();
		bridge.activity.trackEvent("ui_action", "onTouch", "search_synonym_from_results", 1L);
	}
}
