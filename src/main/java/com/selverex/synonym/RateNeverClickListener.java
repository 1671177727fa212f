/*
 * "Never" button handler. It stores "dontshowagain" when an editor was given, then dismisses the
 * dialog.
 */
package com.selverex.synonym;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

class RateNeverClickListener implements View.OnClickListener {
    
    private final SharedPreferences.Editor editor;
    private final Dialog dialog;
    
    RateNeverClickListener(final SharedPreferences.Editor newEditor, final Dialog newDialog) {
    	
    	editor = newEditor;
		dialog = newDialog;
    }

    @Override
    public void onClick(View v) {
		
		// With a null editor nothing is persisted and the click just closes the dialog.
		if (editor != null) {
  	    	editor.putBoolean("dontshowagain", true);
  	    	editor.commit();
		}
		dialog.dismiss();
    }
}
