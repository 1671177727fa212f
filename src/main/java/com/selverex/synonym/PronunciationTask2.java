/*
 * Plays the pronunciation of the activity's searchWord as it is when the task runs on the UI
 * thread.
 */
package com.selverex.synonym;

class PronunciationTask2 implements Runnable {
	
	final JsBridge bridge;
	
	PronunciationTask2(final JsBridge newBridge) {
		
		bridge = newBridge;
		}
	
	@Override
	public void run() {
		   
	  bridge.activity.playPronunciation(bridge.activity.searchWord);
	}
}
