/*
 * Keeps up to 20 recent searches in memory, oldest first, and persists them as a JSON array under
 * "jsonHistorial" in the "config" preferences. The constructor loads that array. addEntry moves a
 * repeated search to the end, trims the oldest and saves. clear empties the list, saves it and
 * refreshes. refresh draws the rows newest first into the history panel, then resets results,
 * scrolls to the top and calls changeState(1).
 */
package com.selverex.synonym;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryManager {
	final MainActivity activity;
	
	/**
	 * Raw list holding HistoryEntry objects, with the newest at the end.
	 */
	ArrayList entries;      // A list of search entries.
	int maxSize;            // Maximum number of elements in the list.
	
	HistoryManager(final MainActivity newActivity) {
		activity = newActivity;
		maxSize = 20;
		loadHistory();
	}
	
	/**
	 * Linear search using matches; returns -1 when no entry has the same type, language and word.
	 */
	int indexOf(HistoryEntry entry) {
		for (int i = 0; i < entries.size(); i++) {
			if (entry.matches((HistoryEntry) entries.get(i))) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * An empty or invalid stored string throws at parse time and leaves the list empty. If an item
	 * fails partway through, the entries read before it are kept.
	 */
	void loadHistory() {
		entries = new ArrayList();
		try {
			SharedPreferences settings = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
			String savedHistory = settings.getString("jsonHistorial", "");
			JSONArray jhistory = new JSONArray(savedHistory);
			for (int i = 0; i < jhistory.length(); i++) {
				JSONObject jentry = (JSONObject) jhistory.get(i);
				HistoryEntry entry = new HistoryEntry(this, jentry.toString());
				entries.add(entry);
			}
		} catch (JSONException e) { }
	}
	
	/**
	 * Each entry is turned into JSON text and parsed back into an object for the array. The whole
	 * array replaces the stored string on commit.
	 */
	void saveHistory() {
		try {
			SharedPreferences settings = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			JSONArray jhistory = new JSONArray();
			for (int i = 0; i < entries.size(); i++) {
				String e = ((HistoryEntry) entries.get(i)).toJson();
				jhistory.put(new JSONObject(e));
			}
			editor.putString("jsonHistorial", jhistory.toString());
			editor.commit();
		} catch (JSONException e) { }
	}
		
	void addEntry() {
		HistoryEntry newEntry = new HistoryEntry(this);
        newEntry.searchType = activity.searchType;
        newEntry.word = activity.searchWord;
        newEntry.language = activity.apiLanguage;
		
        // A repeated search is moved rather than duplicated: with [a, b, c], searching b again
        // gives [a, c, b].
        int pos = indexOf(newEntry);
		if (pos >= 0) {
			entries.remove(pos);
		}		
		
		entries.add(newEntry);
		// At most one item can be over the limit here, so removing index 0 drops just the oldest:
		// a 21st entry evicts the first.
		if (entries.size() > maxSize) {
			entries.remove(0);
		}
		
		saveHistory();
	}
	
	void hide() {
		
		FrameLayout frame = (FrameLayout) activity.findViewById(R.id.flHistorial);
		frame.setVisibility(FrameLayout.GONE);
	}
	
	void refresh() {
		
		View root;
		LinearLayout table;
		View view;
		HistoryEntry entry;
		FrameLayout frame = (FrameLayout) activity.findViewById(R.id.flHistorial);
		table = (LinearLayout) activity.findViewById(R.id.llHistorial);
		int size = entries.size();
		if (size != 0) {				
			frame.setVisibility(FrameLayout.VISIBLE);
			LayoutInflater inflater = activity.getLayoutInflater();
			table.removeAllViews();
			// Walks backwards so the newest search appears at the top.
			for (int i = size-1; i >= 0; i--) {
				entry = (HistoryEntry) entries.get(i);
				root = inflater.inflate(R.layout.historial_item, null, false);
				table.addView(root);
				
				((TextView) root.findViewById(R.id.tvQueBuscamos)).setText(activity.getTypeLabel(entry.searchType));
				((TextView) root.findViewById(R.id.tvPalabra)).setText(entry.word);
				((TextView) root.findViewById(R.id.tvIdioma)).setText(activity.getLanguageName(entry.language));
				root.setOnClickListener(new HistoryItemClickListener(this, entry));

				// Row separator
				if (i > 0) {
					// With i > 0 a separator follows every row except the last (oldest) one.
					view = inflater.inflate(R.layout.historial_item_separador, null, false);
					table.addView(view);
				}
			}
			// Clear history button
			((ImageView) activity.findViewById(R.id.ivBorrarHistorial)).setOnClickListener(new ClearHistoryClickListener(this));			
		} else {
			// An empty history hides the panel but still runs the reset and state change below.
			frame.setVisibility(FrameLayout.GONE);			
		}
		activity.resetResults();
		
		// Force the scrollView to scroll to top
		activity.resultsLayout.post(new ScrollToTopTask(this));
	  
		activity.changeState(1);
	}
	
	/**
	 * Saving before refresh means the stored history is already empty when the panel redraws.
	 */
	void clear() {
	    	
	    entries.clear();
	    saveHistory();
		refresh();
	}
}
