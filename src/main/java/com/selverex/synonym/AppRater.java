/*
 * Tracks app launches in the private "apprater" preferences and decides when to show a rating
 * dialog, which it also builds along with the store and share actions its buttons call.
 * recordLaunch updates all counters through one editor and commits once at the end. It shows the
 * about dialog whenever the installed version code is newer than the last recorded one. From the
 * third day of use it shows the rate prompt on the first of every five launches, unless
 * "dontshowagain" is set. That editor is handed to the rate and never buttons so they can set the
 * flag later. recordLaunch, openStore and shareApp cast the Context to MainActivity, so callers
 * must pass that activity.
 */
package com.selverex.synonym;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.text.format.DateUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class AppRater {
	
	/**
	 * Text colour for the dialog's text views.
	 */
	static int textColor = Color.BLACK;
	/**
	 * Opaque ARGB background applied to the dialog's scroll view.
	 */
	static int backgroundColor = 0xFFF3F3F3;

    /**
     * Returns the new launch count (stored 4 gives 5) and, as a side effect, writes the whole days
     * since first launch into the activity's daysOfUse.
     */
    public static long recordLaunch(Context mContext) {
    	
        final SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        final boolean debugMode = ((MainActivity) mContext).debugMode;

        // Increment launch counter
        final long launchCount = prefs.getLong("launch_count", 0) + 1;
        
        // A fresh install reads 0 as the previous version, so any positive version code shows the
        // about dialog. If getVersionCode fails it returns 0, which never exceeds the stored
        // value.
        final int version = getVersionCode(mContext);
        final int versionPrevious = prefs.getInt("last_run_version", 0);
        if (version > versionPrevious) {
    		
    		// Show the changes log
    		AboutDialog.show(mContext);
        }
        
        // Get date of first launch
        Long dateFirstLaunch = prefs.getLong("date_firstlaunch", 0);
        
        // Get current subLaunch count
        Long launch_subCount = prefs.getLong("launch_subCount", 0);
        
        // Set first launch date
        if (dateFirstLaunch == 0) {
            // Only set when no date is stored yet, so daysOfUse always counts from the very first
            // launch. Integer division below drops partial days: 71 hours gives 2.
            dateFirstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", dateFirstLaunch);
        }
        
        // Set days between first launch
        long currentTime = System.currentTimeMillis();
        ((MainActivity) mContext).daysOfUse = (int) ((currentTime - dateFirstLaunch) / DateUtils.DAY_IN_MILLIS);
        
        boolean dontshow = prefs.getBoolean("dontshowagain", false);
        if (!dontshow) {
        	 
        	// Wait at least n days before opening
            if (((MainActivity) mContext).daysOfUse >= 3) {
					
				// Show the rating dialog just once per interval
	            if (launch_subCount == 0) {
					// The prompt appears only when the sub-counter is 0, which is its initial
					// value and the value it is reset to after every fifth eligible launch.
					showRatePrompt(mContext, editor);
				}

	            // Re-set subLaunch counter
	            launch_subCount++;
	            // The sub-counter cycles 0,1,2,3,4 and back to 0, so the prompt shows on eligible
	            // launches 1, 6, 11 and so on. It does not advance before day 3 or once
	            // "dontshowagain" is set.
	            if (launch_subCount >= 5) {
	            	launch_subCount = 0L;
				}
        
	            // Update subLaunch counter
	            editor.putLong("launch_subCount", launch_subCount);
            }
        }

        // Increment launch counter
        editor.putLong("launch_count", launchCount);
        
	    // Stored only after the comparison above, so the about dialog appears once per upgrade.
	    editor.putInt("last_run_version", version);
	 
        // Commit changes
        editor.commit();

        // The caller receives the value that was just committed.
        return launchCount;
    }

    /**
     * Displays the Rate Dialog
     */
    public static void showRatePrompt(final Context mContext, final SharedPreferences.Editor editor) {
        
    	// Create Dialog
        Dialog dialog = new Dialog(mContext);
        // Builds the whole dialog in code: a scroll view holding a vertical list of explanatory
        // texts and buttons.
        dialog.setTitle(mContext.getResources().getString(R.string.help__thank_you));
		
		ScrollView scrollView = new ScrollView(mContext);
		scrollView.setBackgroundColor(backgroundColor);
		scrollView.setPadding(8, 8, 8, 8);
		// The scroll view lets long translated texts scroll on small screens.
		dialog.setContentView(scrollView);
		
		// A ScrollView takes a single child, so every row goes into this LinearLayout.
		LinearLayout ll = new LinearLayout(mContext);
	    ll.setOrientation(LinearLayout.VERTICAL);
	    scrollView.addView(ll);
	    
	    TextView tv;
	    Button b;
	    
	    // Rate
	    tv = new TextView(mContext);
        tv.setText("\n" + mContext.getResources().getString(R.string.help__rate_txt));
        tv.setTextColor(textColor);
        tv.setPadding(8, 8, 8, 8);
        ll.addView(tv);
        
        b = new Button(mContext);
        b.setText(mContext.getResources().getString(R.string.help__rate));
        // The rate button gets the launch editor so that it can persist "dontshowagain" after
        // opening the store.
        b.setOnClickListener(new RateClickListener2(mContext, editor));
        ll.addView(b);
        
	    // Share
	    tv = new TextView(mContext);
        tv.setText("\n" + mContext.getResources().getString(R.string.help__share_txt));
        tv.setTextColor(textColor);
        tv.setPadding(8, 8, 8, 8);
        ll.addView(tv);
        
        b = new Button(mContext);
        b.setText(mContext.getResources().getString(R.string.help__share));
        b.setOnClickListener(new ShareClickListener2(mContext));
        ll.addView(b);

	    // Rate later
	    tv = new TextView(mContext);
        // Empty text view used only as vertical spacing before the later and never buttons.
        tv.setText("\n\n");
        tv.setPadding(4, 0, 4, 10);
        ll.addView(tv);
        
	    b = new Button(mContext);
        b.setText(mContext.getResources().getString(R.string.help__rate_later));
        // "Later" only dismisses and stores nothing, so the prompt returns on the next cycle of
        // five launches.
        b.setOnClickListener(new RateLaterClickListener(dialog));
        ll.addView(b);

        // Rate no more
        b = new Button(mContext);
        b.setText(mContext.getResources().getString(R.string.help__rate_no));
        // "Never" stores "dontshowagain", which stops recordLaunch from reaching the prompt again.
        b.setOnClickListener(new RateNeverClickListener(editor, dialog));
        ll.addView(b);
        
        dialog.show();                
    }
    
	/**
	 * Returns 0 when the package lookup throws, which the version comparison in recordLaunch
	 * treats as "not newer".
	 */
	public static int getVersionCode(Context mContext) {
		
		int version = 0;
		
		try {
			version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (Exception e) { }
		
		return version;
	}

    /**
     * Open the Store depending on InstallerType
     */
    public static void openStore(final Context context) {
		// installerType 1 and 2 select a store app URI or a store web page. Any other value opens
		// nothing.
		if (((MainActivity) context).installerType == 1) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.selverex.synonym")));
		} else if (((MainActivity) context).installerType == 2) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.selverex.synonym")));
		}
    }
 
    /**
     * Shares the store link of the app
     */
    public static void shareApp(final Context context) {
    	 
		// With an installer type other than 1 or 2 the url stays empty, so the shared text is just
		// the intro string followed by a newline.
		String url = "";
		if (((MainActivity) context).installerType == 1) {
			url = "https://play.google.com/store/apps/details?id=com.selverex.synonym";
		} else if (((MainActivity) context).installerType == 2) {
			url = "http://www.amazon.com/gp/mas/dl/android?p=com.selverex.synonym";
		}
		// The localized intro line comes before the link; a toast shows the same text before the
		// chooser opens.
		url = context.getResources().getString(R.string.help__share_intent_txt) + "\n" + url;
        
		((MainActivity) context).showToast(url);
		
    	Intent sharingIntent = new Intent();
		sharingIntent.setAction(android.content.Intent.ACTION_SEND);
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, url);
		sharingIntent.setType("text/plain");
		// A chooser is always shown, so the user picks the target app even if one is set as the
		// default.
		context.startActivity(Intent.createChooser(sharingIntent, context.getResources().getString(R.string.help__share_via)));
    }
}
