/*
 * Share button handler that delegates to AppRater.shareApp.
 */
package com.selverex.synonym;

import android.content.Context;
import android.view.View;

class ShareClickListener2 implements View.OnClickListener {
    
    private final Context context;
    
    ShareClickListener2(final Context newContext) {
    	
		context = newContext;    	
    }

    @Override
    public void onClick(View v) {
		  AppRater.shareApp(context);
    }
}
