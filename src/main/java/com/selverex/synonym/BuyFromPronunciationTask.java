/*
 * Runnable that JsBridge posts to the UI thread, where it opens the premium prompt.
 */
package com.selverex.synonym;

class BuyFromPronunciationTask implements Runnable {
	
	final JsBridge bridge;
	
	BuyFromPronunciationTask(final JsBridge newBridge) {
		
		bridge = newBridge;
	}
	
	@Override
	public void run() {
		
		bridge.activity.showPremiumPrompt();
	}
}
