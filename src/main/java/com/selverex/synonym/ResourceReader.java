/*
 * Reads a raw resource as UTF-8 text, one line at a time.
 */
package com.selverex.synonym;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ResourceReader {

  public static String readRawResource(Context context, int resourceId) {
	// Read raw resource
	String ret = "";
	try (InputStream inputStream = context.getResources().openRawResource( resourceId)) {
		BufferedReader in = new BufferedReader( new InputStreamReader( inputStream, "utf-8"));
		String read;
		while ((read = in.readLine()) != null) {
			// Every line gets a trailing newline, so the result ends with "\n" even if the
			// resource did not.
			ret += read + "\n";
		}
	}
	catch (Exception e) {
		// On any error the method returns whatever text was read so far, possibly empty.
		e.printStackTrace();
	}
    return ret;
  }
}
