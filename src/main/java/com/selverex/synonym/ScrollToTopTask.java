/*
 * Scrolls the results scroll view to the top. HistoryManager posts it so it runs after the new
 * rows are added.
 */
package com.selverex.synonym;

import android.widget.ScrollView;

class ScrollToTopTask implements Runnable {
	
	final HistoryManager history;
	
	ScrollToTopTask(final HistoryManager newHistory) {
		
		history = newHistory;
	}
	
	@Override
	public void run() {
		
		((ScrollView) history.activity.findViewById(R.id.scrollView1)).scrollTo(0, 0);
	 }
}
