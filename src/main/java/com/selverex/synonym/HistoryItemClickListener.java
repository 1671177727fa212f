/*
 * History row click handler. It reruns the stored search when the profile allows it and otherwise
 * shows the premium prompt.
 */
package com.selverex.synonym;

import android.view.View;

class HistoryItemClickListener implements View.OnClickListener {
    
    private final HistoryEntry entry;
    final HistoryManager history;
    
    HistoryItemClickListener(final HistoryManager newHistory, final HistoryEntry newEntry) {
    	
    	history = newHistory;
    	entry = newEntry;
    }

    @Override
    public void onClick(View v) {
		
			// Premium users has no restrictions
			boolean allowed = history.activity.profile.equals("P");
			// Profile "P" always passes. "T" passes only if consumeTry returns true. Any other
			// profile is refused.
			if (!allowed) {
				if (history.activity.profile.equals("T")) {
					allowed = history.activity.consumeTry();
				}
			}
			
			if (allowed) {
    		 	
				history.activity.restoreSearch(entry.searchType, entry.word, entry.language);
				history.activity.trackEvent("ui_action", "onTouch", "search_from_history", 1L);
			} else {
			 	history.activity.showPremiumPrompt();
			}
    }
}
