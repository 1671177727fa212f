/*
 * Runnable that DelayedCallback posts; it just calls the owner's onTimeout.
 */
package com.selverex.synonym;

class TimeoutRunnable implements Runnable {
	
	final DelayedCallback owner;
	
	TimeoutRunnable(final DelayedCallback newOwner) {
		
		owner = newOwner;
	}
	
	@Override
	public void run() { 
    	
		owner.onTimeout();
	}
}
