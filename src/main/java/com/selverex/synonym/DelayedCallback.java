/*
 * Schedules onTimeout on the creating thread's Handler after delay milliseconds; subclasses
 * override onTimeout.
 */
package com.selverex.synonym;

import android.os.Handler;

public class DelayedCallback {

    private Handler handler = new Handler();
    
    DelayedCallback(final int delay) {
    	
    	handler.postDelayed(timeoutTask, delay);
    }

    void onTimeout() { 
    	
    }

    /**
     * Field initializers run before the constructor body, so this is set before postDelayed uses
     * it.
     */
    Runnable timeoutTask = new TimeoutRunnable(this);
}
