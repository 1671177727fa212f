/*
 * Runs the app's single search screen. The user picks a language, a search type (synonym,
 * definition or antonym) and a word. runSearch builds a REST URL from that language's base address
 * and starts a background task, and showResults turns the JSON kept in lastJson into HTML in a
 * freshly created WebView, whose handlers call back through a JavaScript bridge named
 * AndroidFunction. A profile string gates pronunciation and ads: P unlocks everything, T allows a
 * counted number of tries, N allows none. Profile and try count live in the config preferences;
 * saveState keeps the whole screen in a separate state file.
 */
package com.selverex.synonym;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
	/**
	 * Set in onCreate before anything else runs, because showHtml builds its WebView on this
	 * context and the rate dialog receives it.
	 */
	static Context appContext; /* para poder acceder a la activity desde los callbacks */
	
	/* Parametros que cambian con la configuracion */
	boolean debugMode = false; /* para ver por pantalla los logs */
	boolean premiumUnlocked = false; /* false con version gratis y true con premium */
	
	/**
	 * Launch counter returned by AppRater.recordLaunch; it is filled only on a fresh start, not
	 * when the system restores the activity.
	 */
	long launchCount;
	
	/**
	 * Sent as the User-Agent header on every request made by httpGet.
	 */
	final String userAgent = "com.selverex.synonym.app.android.2.x";
	
	private AdView adView;
	private InterstitialAd interstitialAd;
	
	BillingHelper billingHelper;
	
	boolean firstRun = true;
	
	/* Si nos han instalado desde: 
	 * 1=Google Play, 2=Amazon App Store */
	int defaultInstallerType = 1;
	/**
	 * Stays 0 until detectInstaller runs; 1 and 2 are the only values the rest of the class tests,
	 * for billing, ads, the buy icon and the pronunciation block.
	 */
	int installerType;
	String installerPackage = null;
	
	/* Layout */
	LinearLayout bannerContainer;
	LinearLayout bannerLayout;
	EditText wordInput;
	
	ImageView micIcon;
	ImageView clearIcon;
	ImageView searchIcon;
	
	ProgressBar progressBar; /* utilizado para mostrar el botoncito de "esperando a que los servidores respondan" */
	RadioGroup searchOptions; /* son los radio buttons sinonimo, definicion, antonimo */
	ImageView aboutIcon;
	ImageView buyIcon;
	ImageView rateIcon;
	ImageView shareIcon;
	Spinner langSpinner;
	/**
	 * Replaced by a new WebView on every showHtml call, so evaluateJs targets only the most recent
	 * results page.
	 */
	WebView resultWebView;
	FrameLayout webviewContainer;
	FrameLayout resultsLayout;
	
	HistoryManager history;
	
	/**
	 * Holds the device ANDROID_ID read in onCreate and appended as the user parameter to every API
	 * URL.
	 */
	String userId;
	
	/**
	 * Request code passed to startActivityForResult for speech input; onActivityResult matches it
	 * only after billingHelper has declined the result.
	 */
	final private int speechRequestCode = 100;
	
	int previousState = 0; /* al modificar currentState dejamos su valor anterior en previousState */
	/**
	 * Values used here are 2 once results are shown and 3 while the premium prompt is on screen.
	 */
	int currentState = 0;
	String apiLanguage = null;
	int searchType = 1;
	String searchWord = "";
	/**
	 * Holds either the raw API body or a string starting with "ERROR statusCode:" from httpGet;
	 * showResults branches on that prefix, and an empty string means nothing is pending.
	 */
	String lastJson = "";
	
	/**
	 * Raw list of SearchParams; its sorted order gives the spinner positions that selectLanguage
	 * selects by index.
	 */
	List languages;
	
	/**
	 * Only one network task is tracked; runSearch and playPronunciation cancel the previous one
	 * before starting theirs.
	 */
	ContextTask currentTask;
	
	/**
	 * Profile code: "P" premium, "T" pronunciation allowed while tries remain, "N" once the tries
	 * are used up; consumeTry moves T to N.
	 */
	String profile = "T";
	
	/**
	 * Persisted as premium_test_count and compared against maxPronunciationTries, which
	 * applyRemoteConfig can overwrite.
	 */
	int pronunciationTries = 0;
	int maxPronunciationTries = 5;
	boolean showTopBanner = false;
	boolean showAutoPromo = true;
	int daysOfUse = 0; // Dias de uso (si es la primera vez el 0, si es la segunda es 1, la tercera 2,...)
	int searchCount = 0; // Contador de busquedas
	
	String pronunciationJson = "";
	
	boolean restored = false; /* Se pone a true en onCreate si la app fue detenida durante la ejecucion normal y nos restaura el SO */
	boolean searchEnabled = false; /* no vamos a permiter iniciar una busqueda hasta que hayamos introducido el idioma con el spinner */
		
	void scrollResultsToTop() {
		// Posting the runnable lets the scroll happen after the pending layout pass, when the new
		// content height is known.
		ScrollView scroll = (ScrollView) findViewById(R.id.scrollView1);
		scroll.post(new ScrollToTopRunnable(this));
	}
		
	void startVoiceRecognition() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		// Asks the recognizer for the current API language, so dictation matches the language
		// being searched.
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, apiLanguage);
		try {
			startActivityForResult(intent, speechRequestCode);
		} catch (ActivityNotFoundException a) {
			String text = "Speech not supported!!";
			showToast(text);
		}
	}
	
	public static void writeDebugFile(String fname, String line) {
		try {
			// Writes to a fixed external-storage path and overwrites any earlier file; every
			// exception is swallowed, so a failed write has no visible effect.
			File outFile = new File("/sdcard/" + fname);
			outFile.createNewFile();
			FileOutputStream fOut = new FileOutputStream(outFile);
			OutputStreamWriter outWriter = new OutputStreamWriter(fOut);
			
			outWriter.append(line);
			outWriter.close();
			fOut.close();
		} catch (Exception e) {
		}
	}
	
	
	
	void showForceUpgrade() {
		// The dialog is shown by its own constructor; the instance is not kept.
		new RatePromptDialog(this, appContext);
	}
	
	
	
	void buyPremium() {
		// Work is posted to the UI thread because this may be reached from a JavaScript bridge
		// callback, which does not run on the main thread.
		runOnUiThread(new ToggleLayoutRunnable(this));
	}
	
	void purchaseSucceeded() {
		markPremium();
		trackEvent("stats", "buy", "buy_finished_ok", 1);
		
		/* si se habian agotado los intentos y hay un resultado pendiente lo mostramos */
		if (pronunciationTries >= maxPronunciationTries && !lastJson.equals("")) {
			showResults();
		}
	}

	void markPremium() {
		// Saved immediately so the premium profile survives even if the app is killed before
		// exitApp runs.
		profile = "P";
		saveConfig();
		
		if (buyIcon !=  null)
			buyIcon.setVisibility(View.GONE);
		if (bannerContainer != null)
			bannerContainer.setVisibility(View.GONE);
	}
	
	void setNormalProfile() {
		// Demotes only a stored "P" and only in builds where premiumUnlocked is false; T and N
		// profiles are left alone.
		if (!premiumUnlocked) {
			if (profile.equals("P")) {
				profile = "N";
				saveConfig();
			}
		}
	}
	
	void checkVolume() {
		AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		float currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		float maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Float division keeps the fraction; for example, volume 3 of 15 gives 0.2, which still
		// triggers the low-volume warning.
		float ratio = currentVolume / maxVolume;
		
		if (ratio <= 0.2f) {
			showToast(getResources().getString(R.string.aviso_volumen));
		}
	}
	
	void detectInstaller() {
		try {
			installerPackage = getPackageManager().getInstallerPackageName(getPackageName());
			// If the installer name is null, this call throws; the exception is swallowed and
			// installerType keeps its previous value.
			if (installerPackage.equals("com.android.vending")) {
				installerType = 1;
			}
			else if (installerPackage.equals("com.amazon.venezia")) {
				installerType = 2;
			}
		}
		catch (Exception ex) {
			
		}
		
		// firstRun is never set to false in this class, so this line always overrides the detected
		// value with defaultInstallerType.
		if (firstRun) {
			installerType = defaultInstallerType;
		}
		
		// Normalises a missing or empty installer name to the text "null", so the analytics label
		// in onCreate is never null or blank.
		if (installerPackage == null) installerPackage = "null";
		if (installerPackage.equals("")) installerPackage = "null";
	}
	
	
    String getDeviceLanguage() {
    	/* Cogemos el idioma del dispositivo (lo que la persona utiliza en su 
    	 * interfaz) en vez de la region (donde vive la persona). */
    	
        Locale defaultLocale = Locale.getDefault();
        // Returns only the language code, for example "es" for a Spanish interface used in Mexico;
        // bindViews checks it against the supported list.
        return defaultLocale.getLanguage();
    }
    
	void loadInterstitial() {
		// Leaves interstitialAd null for premium users, so showInterstitial's null check skips
		// showing anything.
		if ((profile.equals("P") || premiumUnlocked)) { /* no cargar interstitial si ya es premium */
		}
		else {
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
			interstitialAd.setAdListener(new InterstitialAdListener(this));
		
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
		}
	}

    public void showInterstitial() {
    	/* Evitamos mostrar el popup si el usuario ya es premium */
   		if (!profile.equals("P")) {
   			if (debugMode) showToast("displayInterstitial");

   			if (interstitialAd != null && interstitialAd.isLoaded()) {
    			interstitialAd.show();
   			} 
   		}
    }
	
	String buildUrl(String apiLanguage, int searchType,
			String word) {

		// getBaseUrl falls back to English for an unknown code, so a URL is always produced.
		String baseUrl = getBaseUrl(apiLanguage);
		
		// An unknown searchType appends no endpoint, leaving only the word after the base.
		switch (searchType) {
		case 1:
			baseUrl += "synonym";
			break;
		case 2:
			baseUrl += "definition";
			break;
		case 3:
			baseUrl += "antonym";
			break;
		default:
			break;
		}

		// Example: language "es", type 2 and word "casa" give <es
		// base>definition/casa?profile=T&user=<userId>. Uri.encode percent-escapes characters such
		// as accents.
		String newUrl = baseUrl + "/" + Uri.encode(word) + "?profile=" + profile;
		newUrl += "&user=" + userId;
		
		return newUrl;
	}
	

	
	String buildSynonymList(String jsonTxt, boolean buscarEnSinonimos,
			boolean buscarEnAntonimos) {
		String resultados = "";

		try {
			// Expects an array of groups, each an array of strings; every group becomes one
			// numbered item with its entries joined by ", ".
			JSONArray jsonArray = new JSONArray(jsonTxt);

			resultados = resultados + "<div style='clear:both'><ol>";
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONArray synonyms = (JSONArray) jsonArray.get(i);
				resultados += "<li>";
				for (int j = 0; j < synonyms.length(); j++) {
					String synonym = (String) synonyms.get(j);
					// Escaped for JavaScript first and then for HTML, because the value sits in a
					// double-quoted JS string inside a single-quoted onclick attribute. For
					// O'Neil, JS escaping gives O\'Neil, and HTML encoding then turns the quote
					// into &#39;. The attribute parser restores the quote before the JS runs.
					String synonymArg = TextUtils.htmlEncode(escapeJsString(synonym));
					if (j > 0)
						resultados += ", ";

					// The two flags pick which bridge method a click calls; with both false the
					// word is plain text and no span is closed.
					if (buscarEnSinonimos)
						resultados += "<span class='sinonimo_clicable' onclick='AndroidFunction.searchSynomym(\""
								+ synonymArg + "\");'>";
					if (buscarEnAntonimos)
						resultados += "<span class='antonimo_clicable' onclick='AndroidFunction.searchAntomym(\""
								+ synonymArg + "\");'>";
					resultados += TextUtils.htmlEncode(synonym);
					if (buscarEnSinonimos || buscarEnAntonimos)
						resultados += "</span>";
				}
				resultados += "</li>";
			}
			resultados += "</ol></div>";
		} catch (JSONException e) {
			showToast("JSON Error");
		}

		return resultados;
	}
	
	private static String escapeJsString(String s) {
		// Backslashes are doubled first so that the backslashes added by the later replacements
		// are not doubled again. U+2028 and U+2029 are escaped because they end a line inside a
		// JavaScript string literal.
		return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r")
				.replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
	}
	
	void changeState(int newState) {
		// Every state change goes through here so the previous value is always one step behind.
		previousState = currentState;
		currentState = newState;
	}
	
	void restoreSearch(int searchType, String searchWord, String language) {

    	this.searchType = searchType;
    	this.searchWord = searchWord;
    	this.apiLanguage = language;
    	// While the flag is false, onLanguageSelected ignores spinner events, so selectLanguage
    	// below cannot trigger a second search or clear the word.
    	this.searchEnabled = false; /* para cuando elegimos el idioma no vuelva a buscar */
    	
		checkRadioButton(this.searchType);
		selectLanguage(this.apiLanguage);
		wordInput.setText(this.searchWord);

		// startSearch rereads the type from the radio group and the word from the input, so both
		// must be set just above first.
		startSearch();
		
		// Searching on language change is switched back on after one second, once the spinner
		// event caused here has passed.
		setSearchEnabledLater(true, 1000);
		
	}
	
	void evaluateJs(WebView web, String js) {
		// Posted to the UI thread because WebView methods must run there, and callers may be on
		// background or bridge threads.
		runOnUiThread(new EvaluateJsRunnable(this, web, js));
	}
	
	void hideKeyboard(EditText editText) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		editText.clearFocus();
	}
	
	void onLanguageSelected(final String lang) {
		if (searchEnabled) { /* no buscar la primera vez al entrar */
			if (debugMode)
				showToast("SPIN");
			trackEvent("ui_action", "onTouch", "lang_" + lang, 1);
			selectLanguage(lang);
			// The word is cleared only if the input still shows the last searched word; text the
			// user has typed since is kept.
			if (searchWord.equals(wordInput.getText().toString()))
				clearSearch();
			// Old results are hidden and lastJson emptied, because they belong to the previous
			// language.
			resetResults();
		}
	}

	void trackEvent(String category, String action, String label, long value) {
		// In debug mode no analytics are sent; any failure in sending is swallowed so tracking can
		// never break the UI.
		if (!debugMode) {
	    	try {
	    		((SelverexApplication) getApplication()).sendEvent(category, action, label, value);
	    	}
	    	catch (Exception ex) {
	    		
	    	}
		}
	}
	
    void initializeUi(boolean isRestored) {
    	// Order matters: bindViews needs languages to validate the default language and needs the
    	// profile from loadConfig to hide the buy icon.
    	loadLanguages();
    	loadConfig();
    	
    	bindViews();
    	
    	// Esperamos a que el layout este listo
    	RelativeLayout container = (RelativeLayout) findViewById(R.id.container);
		// Further setup waits for the first global layout, when view sizes are known; the listener
		// receives whether the activity was restored.
		container.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this, container, isRestored));
    	
    }
    
    void setSearchEnabledLater(boolean enabled, int delayMillis) {
    	new DelayedFlagTask(this, delayMillis, enabled);
    }
    
	boolean handleSendIntent() {
		boolean intentHandled = false;
		Intent intent = getIntent();
	    String action = intent.getAction();
	    String type = intent.getType();

	    if (Intent.ACTION_SEND.equals(action) && type != null) {
	        if (type.startsWith("text/")) {
	            String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
	            if (sharedText != null) {
	            	boolean startApp = false;
	            	
	                // For a T profile, consumeTry spends a try here, or demotes the profile to N
	                // when none are left; a P profile spends nothing.
	                if (profile.equals("P") || (profile.equals("T") && consumeTry()))
	                	startApp = true;
	            	
	                if (startApp) {
	                	// Shared text is always searched as a synonym, in the language already
	                	// selected.
	                	restoreSearch(1 /*sinonimo*/, sharedText, apiLanguage); /* buscamos la palabra */
	                	// Evento de app iniciada via "share (intent)"
	    				trackEvent("stats", "intent", "app_started_via_intent", 1);
	                }
	                else {
						showPremiumPrompt();
						setSearchEnabledLater(true, 1000); /* mostramos el popup de premium por pantalla (no se busca) */
	                }
	                // Reported as handled whenever text was shared, even if only the premium
	                // prompt was shown.
	                intentHandled = true;
	            }
	        }
	    }
	    
	    return intentHandled;
	}
	
    void checkRadioButton(int searchType) {
		RadioButton radioButton = null;
		
		// Types other than 1 to 3 leave every button unchanged.
		switch (searchType) {
		case 1:
			radioButton = (RadioButton) findViewById(R.id.rbSinonimo);
			break;
		case 2:
			radioButton = (RadioButton) findViewById(R.id.rbDefinicion);
			break;
		case 3:
			radioButton = (RadioButton) findViewById(R.id.rbAntonimo);
			break;
		}
		
		
		if (radioButton != null) radioButton.setChecked(true);

    }
	
	void selectLanguage(String lang) {
		apiLanguage = lang;
		// apiLanguage is set even if no entry matches; then the spinner and the input hint keep
		// their previous values.
		for (int i = 0; i < languages.size(); i++) {
			if (((SearchParams) languages.get(i)).code.equals(apiLanguage)) {
				langSpinner.setSelection(i);
				wordInput.setHint(((SearchParams) languages.get(i)).hint);
				break;
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode ==  KeyEvent.KEYCODE_BACK) {
	    	// Only the first event of a held Back key exits; repeats are consumed without effect
	    	// because true is returned for all of them.
	    	if (event.getRepeatCount() == 0) {
	    		exitApp(); /* vuelve atras */
	        }
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}

	boolean consumeTry() {
		int numPermitidos = maxPronunciationTries;
		// Debug builds use a fixed limit of 5, ignoring the remote value.
		if (debugMode)
			numPermitidos = 5;
		
		if (debugMode)
			showToast("ANTES: profile=" + profile + " contador=" + pronunciationTries);
		
		// Example: with 5 allowed, a count of 4 becomes 5 and returns true; the next call finds 5
		// and returns false. A false return saves profile N, so later callers stop at their
		// profile check and never reach here.
		if (pronunciationTries >= numPermitidos) {
			profile = "N";
			saveConfig();
			return false;
		} 
		
		pronunciationTries++;
		saveConfig();
		
		return true;
	}

	String getTypeLabel(int searchType) {
		String typeLabel = "";

		switch (searchType) {
		case 1:
			typeLabel = getResources().getString(R.string.sinonimo);
			break;
		case 2:
			typeLabel = getResources().getString(R.string.definicion);
			break;
		case 3:
			typeLabel = getResources().getString(R.string.antonimo);
			break;
		}
		return typeLabel;
	}

	String getBaseUrl(String apiLanguage) {
		for (int i = 0; i < languages.size(); i++) {
			if (((SearchParams) languages.get(i)).code.equals(apiLanguage)) {
				return ((SearchParams) languages.get(i)).baseUrl;
			}
		}
		// Falls back to English; this cannot loop because loadLanguages always adds "en".
		return getBaseUrl("en");
	}

	void loadState() {
		try {
			// Each read defaults to the current field value, so a missing key leaves that field
			// untouched.
			SharedPreferences prefs = getSharedPreferences("state", MODE_PRIVATE);
			this.previousState = prefs.getInt("estadoAnterior", previousState);
			this.currentState = prefs.getInt("estadoActual", currentState);
			this.apiLanguage = prefs.getString("idiomaAPI", apiLanguage);
			this.searchType = prefs.getInt("queBuscamos", searchType);
			this.searchWord = prefs.getString("palabraBuscada", searchWord);
			this.lastJson = prefs.getString("jsonTxt", lastJson);
			this.profile = prefs.getString("profile", profile);
			this.pronunciationTries = prefs.getInt("premium_test_count", pronunciationTries);
			this.daysOfUse = prefs.getInt("dia_de_uso", daysOfUse);
			this.searchCount = prefs.getInt("contadorBusquedas", searchCount);
		}
		catch (Exception ex) {
			
		}
	}

	void saveState() {
		try {
			SharedPreferences prefs = getSharedPreferences("state", MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("estadoAnterior", this.previousState);
			editor.putInt("estadoActual", this.currentState);
			editor.putString("idiomaAPI", this.apiLanguage);
			editor.putInt("queBuscamos", this.searchType);
			editor.putString("palabraBuscada", this.searchWord);
			editor.putString("jsonTxt", this.lastJson);
			editor.putString("profile", this.profile);
			editor.putInt("premium_test_count", this.pronunciationTries);
			editor.putInt("dia_de_uso", this.daysOfUse);
			editor.putInt("contadorBusquedas", this.searchCount);
			// commit writes synchronously, so the state is on disk before onSaveInstanceState
			// returns.
			editor.commit();
		} catch (Exception ex) {

		}
	}

	void showHtml(String html) {
		webviewContainer.setVisibility(View.VISIBLE);
		// Any earlier results WebView or premium prompt is removed, so the container only ever
		// holds one view.
		webviewContainer.removeAllViews();
		
		resultWebView = new WebView(appContext);
		resultWebView.getSettings().setJavaScriptEnabled(true);
		// Exposes the activity to page scripts under AndroidFunction, the name used by every
		// onclick handler in the generated HTML.
		resultWebView.addJavascriptInterface(new JsBridge(this, this),
				"AndroidFunction");

		// Creo el layout para el webview
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		resultWebView.setLayoutParams(params);

		webviewContainer.addView(resultWebView);
		
		resultWebView.setWebViewClient(new PageLoadedClient(this));
		
		// Cargamos la web renderizada
		resultWebView.loadDataWithBaseURL("file:///android_asset/", html,
				"text/html", "UTF-8", null);
	}

	public String httpGet(String url) {
		StringBuilder total = new StringBuilder();
		
		int statusCode = 0;

		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(url);
			httpget.setHeader("User-Agent", userAgent);
			HttpResponse response = httpclient.execute(httpget);
			statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				try (InputStream content = response.getEntity().getContent()) {
					BufferedReader r = new BufferedReader(new InputStreamReader(content));
					String line;
					// readLine drops line breaks, so the body is joined into one line; this is
					// harmless for JSON.
					while ((line = r.readLine()) != null) {
					    total.append(line);
					}
				}
			}
			else {
				// Errors are returned as text instead of thrown. showResults reads the "ERROR
				// statusCode: " prefix, for example 404 for no match and 400 for a bad request.
				return "ERROR statusCode: " + statusCode;
			}
		} catch (Exception e) {
			// An exception before any response leaves statusCode at 0, which showResults files
			// under the generic connection error.
			return "ERROR statusCode: " + statusCode + " - Exception: " + e.toString();
		}

		return total.toString();
	}

	void loadConfig() {
		try {
			// Reads the config file, which holds only language, profile and try count; the wider
			// screen state is read by loadState.
			SharedPreferences prefs = getSharedPreferences("config", MODE_PRIVATE);
			this.apiLanguage = prefs.getString("idiomaAPI", apiLanguage);
			this.profile = prefs.getString("profile", profile);
			this.pronunciationTries = prefs.getInt("premium_test_count", pronunciationTries);
		} catch (Exception ex) {

		}
	}
	
	String buildDefinitionsHtml(String jsonTxt) {
		String definicion = "";

		definicion += "<h2>"
				+ getResources().getString(R.string.definiciones_de) + " "
				+ TextUtils.htmlEncode(searchWord) + "</h2>";

		try {
			// Expects an object with a results string array, a has_pronunciation flag and optional
			// sentences. A missing flag throws, and the toast then leaves only the heading in the
			// page.
			JSONObject jsonObject = new JSONObject(jsonTxt);
			JSONArray resultsArray = new JSONArray(
					jsonObject.getString("results"));
			
			boolean hasPronunciation = jsonObject.getBoolean("has_pronunciation");
			if (hasPronunciation) {
				definicion += pronunciationSection();
			}
			
			definicion += "<div style='clear:both'><ol>";
			for (int i = 0; i < resultsArray.length(); i++) {
				String definition = (String) resultsArray.get(i);
				definicion += "<li>" + TextUtils.htmlEncode(definition) + "</li>";
			}
			definicion += "</ol></div>";
			
			if (jsonObject.has("sentences"))
				definicion += buildSentencesHtml(jsonObject.getString("sentences"));
		} catch (JSONException e) {
			showToast("JSON Error");
		}

		return "<html>" + htmlHead() + "<body>" + definicion + "</body></html>";
	}

	void saveConfig() {
		try {
			SharedPreferences prefs = getSharedPreferences("config", MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("idiomaAPI", this.apiLanguage);
			editor.putString("profile", this.profile);
			editor.putInt("premium_test_count", this.pronunciationTries);
			editor.commit();
		} catch (Exception ex) {
			
		}
	}

	/**
	 * Builds the synonym page; each synonym is clickable and searches that word again through the
	 * bridge.
	 */
	String buildSynonymsHtml(String jsonTxt) {
		String sinonimos = "";

		sinonimos += "<h2>"
				+ getResources().getString(R.string.sinonimos_de) + " "
				+ TextUtils.htmlEncode(searchWord) + "</h2>";
		
		try {
			JSONObject jsonObject = new JSONObject(jsonTxt);
			
			boolean hasPronunciation = jsonObject.getBoolean("has_pronunciation");
			if (hasPronunciation) {
				sinonimos += pronunciationSection();
			}

			// The results value is passed on as JSON text for buildSynonymList to parse.
			sinonimos += buildSynonymList(jsonObject.getString("results"), true, false);
			
			if (jsonObject.has("sentences"))
				sinonimos += buildSentencesHtml(jsonObject.getString("sentences"));
		} catch (JSONException e) {
			showToast("JSON Error");
		}

		return "<html>" + htmlHead() + "<body>" + sinonimos + "</body></html>";
	}

	void exitApp() {
		// Saved before finishing so the profile and try count outlive the activity.
		saveConfig();
		finish(); /* sale de la aplicacion */
	}
	
	String buildAntonymsHtml(String jsonTxt) {
		String antonimos = "";

		antonimos += "<h2>"
				+ getResources().getString(R.string.antonimos_de) + " "
				+ TextUtils.htmlEncode(searchWord) + "</h2>";

		try {
			JSONObject jsonObject = new JSONObject(jsonTxt);
			
			boolean hasPronunciation = jsonObject.getBoolean("has_pronunciation");
			if (hasPronunciation) {
				antonimos += pronunciationSection();
			}

			// Flags are reversed from the synonym page, so a click starts an antonym search
			// instead.
			antonimos += buildSynonymList(jsonObject.getString("results"), false, true);
			
			if (jsonObject.has("sentences"))
				antonimos += buildSentencesHtml(jsonObject.getString("sentences"));
		} catch (JSONException e) {
			showToast("JSON Error");
		}

		return "<html>" + htmlHead() + "<body>" + antonimos + "</body></html>";
	}
	
	void bindViews() {
		/* Hay botones que si son premium no se ven */
		aboutIcon = (ImageView) findViewById(R.id.ivAbout);
		aboutIcon.setOnClickListener(new AboutClickListener(this));
		
		buyIcon = (ImageView) findViewById(R.id.ivBuy);
		buyIcon.setOnClickListener(new BuyClickListener(this));
		// The buy icon is hidden for a premium profile and also for installerType 2, which has no
		// in-app billing here.
		if (profile.equals("P")) buyIcon.setVisibility(View.GONE);
		if (installerType == 2) buyIcon.setVisibility(View.GONE);
		
		rateIcon = (ImageView) findViewById(R.id.ivRate);
		rateIcon.setOnClickListener(new RateClickListener(this));
		
		shareIcon = (ImageView) findViewById(R.id.ivShare);
		shareIcon.setOnClickListener(new ShareClickListener(this));

		bannerContainer = (LinearLayout) findViewById(R.id.llBannerContainer);

		bannerLayout = (LinearLayout) findViewById(R.id.llBanner);

		searchOptions = (RadioGroup) findViewById(R.id.rbOpcionesBuscar);
		searchOptions.setOnCheckedChangeListener(new RadioChangeListener(this));

		wordInput = (EditText) findViewById(R.id.etPalabraABuscar);
		
		wordInput.setOnEditorActionListener(new SearchKeyListener(this));
		
		wordInput.addTextChangedListener(new TextWatcherAdapter(this));

		micIcon = (ImageView) findViewById(R.id.ivMicrofono);
		micIcon.setOnClickListener(new MicrophoneClickListener(this));
		// Hidden when no activity can handle speech recognition, so the user never reaches the
		// unsupported-speech toast.
		if (hasSpeechRecognizer() == false)
			micIcon.setVisibility(View.GONE);

		clearIcon = (ImageView) findViewById(R.id.ivBorrarPalabra);
		clearIcon.setOnClickListener(new ClearClickListener(this));

		searchIcon = (ImageView) findViewById(R.id.ivBuscar);
		searchIcon.setOnClickListener(new SearchClickListener(this));
		
		progressBar = (ProgressBar) findViewById(R.id.pbWait);
		progressBar.setVisibility(View.GONE);
		
		resultsLayout = (FrameLayout) findViewById(R.id.flResultados);
		
		webviewContainer = (FrameLayout) findViewById(R.id.flWebviewResultado); /* aqui cargaremos el webview de resultados */
		
		// Only a first run without a saved language falls back to the device language, and to
		// English when that is unsupported.
		if (apiLanguage == null) {
			String language = getDeviceLanguage();
			
			// si el idioma del dispositivo no esta soportado usamos ingles
			if (!isSupportedLanguage(language))
				language = "en";
			apiLanguage = language;
		}
		
    	// Run last because the adapter needs the language list built by loadLanguages.
    	setupLanguageSpinner();
    	
	}
	
	String buildSentencesHtml(String sentencesStr) {
		
		String html = "";
		
        try {
			JSONArray sentences = new JSONArray(sentencesStr);
			if (sentences.length() > 0) {
				html += "<hr> <h3>" + getString(R.string.frases_ejemplo) + ":</h3>";
				// Both sentence and word are HTML-encoded before the replace, so they match in the
				// same encoding. The match is exact and case-sensitive: for "casa", "La casa azul"
				// becomes "La <strong>casa</strong> azul", while "Casa" stays plain.
				String word = TextUtils.htmlEncode(searchWord);
				for (int i = 0; i < sentences.length(); i++){
					JSONObject sentence = (JSONObject) sentences.get(i);
					html += "<div class='frase'>" + TextUtils.htmlEncode(sentence.getString("sentence")).replace(word, "<strong>" + word + "</strong>") + "</div><div class='libro-autor'>" + TextUtils.htmlEncode(sentence.getString("book")) + ", " + TextUtils.htmlEncode(sentence.getString("author")) + ".</div>";
				}
			}
		} catch (JSONException e) {
			showToast("JSON Error (sentences)");
		}
        
		
		// Returns an empty string when there are no sentences or they fail to parse, so the page
		// simply has no examples section.
		return html;
	}
	
	boolean hasSpeechRecognizer() {
		List<ResolveInfo> activities = getPackageManager()
				.queryIntentActivities(
						new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH),
						0);

		return activities.size() > 0;
	}
	
	void setupLanguageSpinner() {
    	langSpinner = (Spinner) findViewById(R.id.spinLang);
    	
    	/* Para el texto del spinner uso una textview dedicada. 
    	 * Ver lang_spinner_item.xml  */
		LanguageAdapter adapter = new LanguageAdapter(this, MainActivity.this ,R.layout.lang_spinner_item, languages);
		
		// Specify the layout to use when the list of choices appears
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		langSpinner.setAdapter(adapter);
		langSpinner.setOnItemSelectedListener(new LanguageSelectedListener(this));
	}
	
	boolean isSupportedLanguage(String language) {
		boolean languageSupported = false;
		for (int i = 0; i < languages.size(); i++) 
	    {
	    	if (((SearchParams) languages.get(i)).code.equals(language)) {
	    		languageSupported = true;
	    		break;
	    	}
	    }
		
		return languageSupported;
	}
	
	String getLanguageName(String language) {
		String languageName = "";
		for (int i = 0; i < languages.size(); i++) 
	    {
			SearchParams sp = (SearchParams) languages.get(i);
	    	if (sp.code.equals(language)) {
	    		languageName = sp.name; /* nombre del idioma */
	    		break;
	    	}
	    }
		
		// Returns an empty string for a code not in the list.
		return languageName;
	}

	void loadAds() {
		if (!profile.equals("P")) {
			// Users of installerType 1 see the self-promotion for their first seven days of use
			// while remote config allows it; everyone else who is not premium gets a banner.
			if (installerType == 1 && showAutoPromo
					&& daysOfUse < 7) {
				showAutoPromo();
			}
			else {
				try {
					// The null check stops a second banner being added to bannerLayout when
					// loadAds runs again.
					if (adView == null) {
						adView = new AdView(this);
						adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
						adView.setAdSize(AdSize.BANNER);
						adView.setAdListener(new BannerAdListener(this));
						bannerLayout.addView(adView);
						AdRequest adRequest = new AdRequest.Builder().build();
						adView.loadAd(adRequest);
					}
				}
				catch (Exception ex) {
					/* si no se puede mostrar el banner no molestamos al usuario */
				}
			}
		}
	}
	
	void showAutoPromo() {
		if (debugMode) showToast("DIA USO: " + daysOfUse);
		
		String promoUrl = "http://www.lexicon-es.example/themes/default/images/ads/synpromo";
		
		String f = "7days";
		// Picks the image variant from days of use: 0 to 3 give "7days", 4 and 5 give "3days", and
		// 6 gives "lastday".
		if (daysOfUse >= 6)
			f = "lastday";
		else if (daysOfUse >= 4)
			f = "3days";
		
		String currentLang = getDeviceLanguage();
		boolean supported = false;
		if (currentLang.equals("en") || currentLang.equals("es") || currentLang.equals("pt"))
			supported = true;
		
		// Only en, es and pt have promo images, so any other device language uses the English one.
		if (!supported)
			currentLang = "en";
		
		// For example, day 5 on a Spanish device selects the image ending in "-3days-es.gif".
		promoUrl += "-" + f + "-" + currentLang + ".gif";
		
		FrameLayout fl = (FrameLayout) findViewById(R.id.flAutopromo);
		fl.setVisibility(View.VISIBLE);
		WebView webview = (WebView) findViewById(R.id.wvAutopromo);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.addJavascriptInterface(new JsBridge(this, this), "AndroidFunction");
		
		// Cargamos la web renderizada
		webview.loadDataWithBaseURL("file:///android_asset/", 
				"<html><body style='margin:0;padding:0;'>"
				+ "<img src='" + promoUrl + "' onclick='AndroidFunction.buy_from_autopromo();'>"
				+ "</body></html>",
				"text/html", "UTF-8", null);
	}
	
	void applyRemoteConfig(String jsonTxt) {
		try {
			// Expects an array of {param, value} rows; "1" means true for the flags, and unknown
			// parameters are ignored.
			JSONArray res = new JSONArray(jsonTxt);
			for (int i = 0; i < res.length(); i++) {
				JSONObject row = (JSONObject) res.get(i);
				String param = row.getString("param");
				String value = row.getString("value");
				if (param.equals("app.show_top_banner")) {
					showTopBanner = (value.equals("1"));
				}
				else if (param.equals("app.show_auto_promo"))
				{
					showAutoPromo = (value.equals("1"));
				}
				else if (param.equals("app.pronunciation_tries")) {
					// Replaces the try limit used by consumeTry and purchaseSucceeded; in debug
					// mode consumeTry still uses 5.
					maxPronunciationTries = Integer.parseInt(value);
				}
			}
		} catch (JSONException e) {
			if (debugMode) showToast("JSON Error");
		}
	}
	
	void startSearch() {
		// If no radio button is checked, searchType keeps its previous value.
		int rbutton = searchOptions.getCheckedRadioButtonId();
		if (rbutton == R.id.rbSinonimo) {
			searchType = 1;
		} else if (rbutton == R.id.rbDefinicion) {
			searchType = 2;
		} else if (rbutton == R.id.rbAntonimo) {
			searchType = 3;
		}

		searchWord = wordInput.getText().toString();
		/* las busquedas compuestas no estan permitidas, asi que quitamos los espacios si hubiera */
		searchWord = searchWord.replace(" ", "");
		
		hideKeyboard(wordInput);
		runSearch();
	}
	
	void playPronunciation(String forvoWord) {
		boolean allow = false;
		
		// The same gate as in handleSendIntent: premium always plays, and a T profile spends a try
		// or is demoted to N.
		if (profile.equals("P") || (profile.equals("T") && consumeTry()))
			allow = true;
		
		if (!allow) {
			showPremiumPrompt();
			return;
		}
		
		checkVolume();
		
		trackEvent("ui_action", "onTouch", "pronunciation", 1);
		
		// The counter is raised for every allowed play, premium ones included; for a T profile
		// this comes on top of the try consumeTry already counted.
		pronunciationTries++;
		saveConfig();
		
		final String baseUrl = getBaseUrl(apiLanguage);
		String pronunciationUrl = baseUrl + "pronunciation";
		pronunciationUrl += "/" + Uri.encode(forvoWord) + "?profile=";
		pronunciationUrl += profile;
		pronunciationUrl += "&user=" + userId;
		
		if (currentTask != null) {
			// The pronunciation request shares currentTask with searches, so starting one cancels
			// any search or earlier pronunciation still running.
			currentTask.cancel(true);
			currentTask = null;
		}
		
		/* mostramos el icono de carga antes de pedir la pronunciacion */
		String jsShowLoading = "(function() { document.getElementById('loading').style.visibility = 'visible'; })()";
		// Shows the element with id 'loading', which only pronunciationOnButton emits, before the
		// request goes out.
		evaluateJs(resultWebView, jsShowLoading);

		currentTask = new PronunciationTask(this, pronunciationUrl);
		currentTask.start(this);
	}
	
	void clearSearch() {
		searchWord = "";
		wordInput.setText(searchWord);
		lastJson = "";
		// Clears lastJson as well, so retryAfterPremium and purchaseSucceeded find no pending
		// result.
		history.refresh();
	}
	
	void showToast(String text) {
		Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		toast.show();
	}

	// Para realizar la busqueda en el REST-API
	void runSearch() {

		// The URL is built from the fields as they stand, so callers must set apiLanguage,
		// searchType and searchWord first, as startSearch does.
		String url = buildUrl(apiLanguage, searchType, searchWord);

		if (currentTask != null) {
			currentTask.cancel(true);
			currentTask = null;
		}
		
		// Buscar palabra
		progressBar.setVisibility(View.VISIBLE);
		currentTask = new FetchWordTask(this, url);
		
		currentTask.start(this);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		/* primero dejamos que billingHelper gestione el resultado si es una compra */
		boolean consumed = billingHelper.handleActivityResult(requestCode,
				resultCode, data);
		// Purchase results are given to billingHelper first; only results it does not consume go
		// on to the speech branch.
		if (consumed) return;
		
		switch (requestCode) {
		case speechRequestCode:
			if (resultCode == RESULT_OK && null != data) {
				ArrayList<String> text = data
						.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

				// Only the first recognition candidate is used, and the UI update is posted to the
				// UI thread.
				runOnUiThread(new ShowSearchTextTask(this, text.get(0)));
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Assigned to the static field before anything else, because later setup and callbacks
		// reach the activity through it.
		this.appContext = this;
		
		/* Determinamos si nos han instalado desde Google Play
		 * o Amazon App Store */
		detectInstaller();
		
		// Must be called before setContentView, or the window feature cannot be applied.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		
		setContentView(R.layout.activity_main);
		
		/* Inicializamos el objeto que mostrara
		 * los resultados */
		history = new HistoryManager(this);
		
		userId = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);

		if (debugMode)
			showToast("ANDROID_ID: " + userId);
		
		
		boolean started = false;
		// A non-null bundle means the system is recreating the activity, so launch counting and
		// installer tracking are skipped.
		if (savedInstanceState != null)
			started = true;
		
		this.restored = started;
		
		if (!started) {
			trackEvent("info", "installerId", installerPackage, installerType);
			
			/* contamos cuantas veces se abre la app */
			try {
				launchCount = AppRater.recordLaunch(appContext);
				trackEvent("stats", "onStart", "launch_count", launchCount);				
			}
			catch (Exception ex) {
				
			}
		}
			
		initializeUi(started);
		
		// Runs after initializeUi, because getBaseUrl needs the language list and bindViews may
		// have just chosen apiLanguage.
		fetchRemoteConfig();
		
		// Runs after loadConfig has restored the profile, so premium users never get an
		// interstitial loaded.
		loadInterstitial();
		
		// Billing is set up only for installerType 1, so billingHelper stays null otherwise.
		if (installerType == 1) {
			billingHelper = new BillingHelper(this);
			billingHelper.setup();
		}
	}
	
	
	@Override
	public void onDestroy() {
	   if (adView != null)
		   adView.destroy();
	   super.onDestroy();
	   
	   if (billingHelper != null) {
		   billingHelper.dispose();
	   }
	}

	@Override
	public void onPause() {
		if (adView != null)
			adView.pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null)
			adView.resume();
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		 super.onSaveInstanceState(savedInstanceState);
		 // En lugar del bundle guardamos el estado en las preferencias
		 saveState();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	void showResults() {
		String html = "";
		String header = "";

		if (debugMode) writeDebugFile("synonym_last_json.txt", lastJson);

		// The error prefixes from httpGet are checked from most specific to generic; a 404 shows
		// the no-match heading, a 400 the invalid-request heading, and anything else the
		// connection error.
		if (lastJson.startsWith("ERROR statusCode: 404")) {
			header += "<h2>"
					+ getResources().getString(R.string.no_hay_coincidencias) + "</h2>";
			html = "<html>" + htmlHead() + "<body>" + header + "</body></html>";
		} else if (lastJson.startsWith("ERROR statusCode: 400")) {
			header += "<h2>" + getResources().getString(R.string.peticion_no_valida)
					+ "</h2>";
			html = "<html>" + htmlHead() + "<body>" + header + "</body></html>";
		} else if (lastJson.startsWith("ERROR")) {
			header += "<h2>" + getResources().getString(R.string.error_conexion) + "</h2>";
			html = "<html>" + htmlHead() + "<body>" + header + "</body></html>";
			if (debugMode) showToast(lastJson);
		} else {
			// A searchType outside 1 to 3 leaves html empty, so a blank page is shown.
			switch (searchType) {
			case 1:
				html = buildSynonymsHtml(lastJson);
				break;
			case 2:
				html = buildDefinitionsHtml(lastJson);
				break;
			case 3:
				html = buildAntonymsHtml(lastJson);
				break;

			}
			// Only successful responses enter the history.
			history.addEntry(); /* registrar la busqueda solo cuando hemos obtenido los datos de la API */
		}
		
		showHtml(html);
		history.hide();
		// State 2 marks that results are on screen.
		changeState(2);
	}
	
	void showPremiumPrompt() {
		history.hide();
		webviewContainer.setVisibility(View.VISIBLE);
		// The prompt takes the place of the results WebView in the same container, so showing
		// results later removes it again.
		webviewContainer.removeAllViews();
		View view = getLayoutInflater().inflate(R.layout.premium_max_tries, null, false);
		webviewContainer.addView(view);
		view.findViewById(R.id.tvAfterPremiumButton).setOnClickListener(new MenuClickListener(this));
		view.findViewById(R.id.ivAfterPremiumClose).setOnClickListener(new RefreshClickListener(this));
		// State 3 marks the premium prompt, checked by retryAfterPremium through its close view.
		changeState(3);
		new DelayedSetTextTask(this, 200);
	}
	
	void retryAfterPremium() {
		// The close view exists only while the premium prompt is inflated, so calls at any other
		// time do nothing.
		if (findViewById(R.id.ivAfterPremiumClose) != null) { /* solo hacer si estamos en la pantalla de premium */
			// Redraws the previous response if there is one, otherwise goes back to the history
			// list.
			if (!searchWord.equals("") && !lastJson.equals(""))
				showResults();
			else
				history.refresh();
		}
	}
	
	void hideResults() {
		webviewContainer.setVisibility(View.GONE);
	}
	
	String htmlHead() {
		String head = "<head>" + "<link rel='stylesheet' type='text/css' href='estilos.css'>" + "</head>";
		return head;
	}
	
	void resetResults() {
		hideResults();
		// Emptying lastJson stops a later purchase or prompt close from redrawing the hidden
		// result.
		lastJson = "";
	}
    
    String pronunciationSection() {
    	String pronunciationSection = "";
    	
		// Fragmento de premium ON / OFF
		if (installerType == 2) {
			/* en Amazon no se muestra la pronunciacion */
		}
		else {
			boolean allowPronunciation = false;
			
			// Once the tries run out the profile is N, and the off button leads to the purchase
			// flow instead.
			if (profile.equals("P") || profile.equals("T")) {
				allowPronunciation = true;
			}
			
			pronunciationSection += "<div id='divPronunciar' style='display:block;'>";				
			if (allowPronunciation) {
				pronunciationSection += pronunciationOnButton();
			} else {
				pronunciationSection += pronunciationOffButton();
			}
			pronunciationSection += "</div>";
		}
		
		return pronunciationSection;
	}
	
	String pronunciationOnButton() {
		
		String onStr = "";
		
		// The 'loading' image id here is the element that playPronunciation makes visible.
		onStr += "  <div class='pronunciar_on' onclick='AndroidFunction.pronunciation();'>"
				+ "<img src='ic_action_volume_on.png' class='altavoz'>"
				+ getString(R.string.pronunciar) + " '" + TextUtils.htmlEncode(searchWord) + "'" + " " + "<img id='loading' src='loading.gif'></div>";
		onStr += "  <div class='forvo' onclick='AndroidFunction.show_forvo();'>Pronunciations by Forvo</div>";
		
		return onStr;
	}
	
	String pronunciationOffButton() {
		String offStr = "";
		
		offStr += "  <div class='pronunciar_off' onclick='AndroidFunction.buy_from_pronunciation();'>"
				+ "<img src='ic_action_volume_on.png' class='altavoz'>"
				+ getString(R.string.pronunciar) + " '" + TextUtils.htmlEncode(searchWord) + "'</div>";
		offStr += "  <div class='funcionalidadpremium' onclick='AndroidFunction.buy_from_pronunciation();'>"
				+ getString(R.string.funcionalidad_premium) + "</div>";
		
		return offStr;
	}
	
	void loadLanguages() {
		// Each entry pairs a language code with its API base URL, display name and input hint.
		languages = new ArrayList<SearchParams>();
		languages.add(new SearchParams(this, "en",
				"http://api.lexicon-en.example/2.0/",
				getResources().getString(R.string.l_ingles), getResources()
						.getString(R.string.l_escribe_en_ingles)));
		languages.add(new SearchParams(this, "es",
				"http://api.lexicon-es.example/2.0/",
				getResources().getString(R.string.l_espanol), getResources()
						.getString(R.string.l_escribe_en_espanol)));
		languages.add(new SearchParams(this, "pt",
				"http://api.lexicon-pt.example/2.0/",
				getResources().getString(R.string.l_portugues), getResources()
						.getString(R.string.l_escribe_en_portugues)));
		// ordenamos los idiomas
		Collections.sort(languages, new WordComparator(this));
	}
	
	void fetchRemoteConfig() {
		final String baseUrl = getBaseUrl(this.apiLanguage);
		// Asks for exactly the three parameters applyRemoteConfig recognises, from the current
		// language's server.
		String confUrl = baseUrl + "config/app.pronunciation_tries,app.show_top_banner,app.show_auto_promo?user=" + userId;
		// The task is started without being stored in currentTask, so searches and pronunciation
		// requests never cancel it.
		new ContentLoadTask(this, confUrl).start(this);
	}
}
