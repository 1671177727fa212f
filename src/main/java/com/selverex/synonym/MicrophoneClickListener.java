/*
 * Microphone button handler: logs an analytics event, then starts voice recognition.
 */
package com.selverex.synonym;

import android.view.View;

class MicrophoneClickListener implements View.OnClickListener {
    
	final MainActivity activity;
	
	MicrophoneClickListener(final MainActivity newActivity) {
		
		activity = newActivity;
	}

    @Override
    public void onClick(View v) {
		
	 	// Start recognition
	 	activity.trackEvent("ui_action", "onTouch", "microphone", 1L);
	 	activity.startVoiceRecognition();
    }
}
