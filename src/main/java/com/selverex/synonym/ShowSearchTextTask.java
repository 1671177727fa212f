/*
 * Runnable that puts the given text into the search input and starts a search; it must run on the
 * UI thread.
 */
package com.selverex.synonym;

class ShowSearchTextTask implements Runnable {
	
	private final String text;
	final MainActivity activity;
	
	ShowSearchTextTask(final MainActivity newActivity, final String newText) {
		
		activity = newActivity;
		text = newText;
	}
	
	@Override
	public void run() {
		
		// Type the text and start the search
		
		activity.wordInput.setText(text);
		activity.startSearch();
	}
}
