/*
 * Smoothly scrolls the main scroll view so that the top edge of the results layout sits at the top
 * of the view.
 */
package com.selverex.synonym;

import android.widget.ScrollView;

class ScrollToTopRunnable implements Runnable {

    final MainActivity activity;
    ScrollToTopRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final ScrollView sv = (ScrollView) activity.findViewById(R.id.scrollView1);
        // getTop is relative to the results layout's parent, so the scroll lands on the results
        // only when that parent is the scroll view's content.
        final int pos = activity.resultsLayout.getTop();
        sv.smoothScrollTo(0, pos);
    }
}
