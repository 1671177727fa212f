/*
 * Clear-history button handler: logs an analytics event, then clears the history, which saves the
 * empty list and redraws.
 */
package com.selverex.synonym;

import android.view.View;

class ClearHistoryClickListener implements View.OnClickListener {
    
    final HistoryManager history;
    
    ClearHistoryClickListener(final HistoryManager newHistory) {
    	
    	history = newHistory;
    }

    @Override
    public void onClick(View v) {
		     	 
		history.activity.trackEvent("ui_action", "onTouch", "clear_history", 1L);
    	 
		history.clear();
    }
}
