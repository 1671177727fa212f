/*
 * Rate button handler. It opens the store, then stores "dontshowagain" so recordLaunch never
 * prompts again.
 */
package com.selverex.synonym;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

class RateClickListener2 implements View.OnClickListener {
    
    private final SharedPreferences.Editor editor;
    private final Context context;
    
    RateClickListener2(final Context newContext, final SharedPreferences.Editor newEditor) {
    	
		context = newContext;    	
		editor = newEditor;
    }

    @Override
    public void onClick(View v) {
		
		// Open the store depending on InstallerType
		AppRater.openStore(context);
		
 	    // The store opens before the flag is written. The dialog is not dismissed here.
 	    editor.putBoolean("dontshowagain", true);
 	    editor.commit();
    }
}
