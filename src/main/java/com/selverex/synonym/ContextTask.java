package com.selverex.synonym;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Base class for background work. Subclasses override runInBackground and onResult, and start
 * stores the context before the single execute.
 */
public class ContextTask extends AsyncTask<String, String, Integer> {

	public Context context;

	protected Integer runInBackground(String... params) { return null; }
	
	protected void start(Context ctx) {
		
		context = ctx;
		execute("");
	}

	protected void onResult(Integer result) { }

	@Override
	protected Integer doInBackground(String... params) {
		
		return runInBackground(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		
		onResult(result);
	}
}
