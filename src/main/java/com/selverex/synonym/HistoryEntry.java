/*
 * One search history item (type, word, language) that converts to and from a JSON object string
 * with fixed keys. HistoryManager stores these strings and compares items with matches.
 */
package com.selverex.synonym;

import org.json.JSONException;
import org.json.JSONObject;

class HistoryEntry {
    int searchType;
    String word;
    String language;
    
    final HistoryManager history;
    
    HistoryEntry(final HistoryManager newHistory) {
    	
    	history = newHistory;
    }

    /**
     * If parsing fails, the fields read before the error keep their values and the rest stay at
     * their defaults (0 or null).
     */
    HistoryEntry(final HistoryManager newHistory, String json) {
    	
    	history = newHistory;
		try {
			JSONObject jentry = new JSONObject(json);
			searchType = jentry.getInt("queBuscamos");
			word = jentry.getString("palabraBuscada");
			language = jentry.getString("idiomaAPI");
		} catch (JSONException e) {  }
    }
    
    /**
     * Returns an empty string if building the JSON fails.
     */
    String toJson() {
    	
        String json = "";
        try {
            JSONObject jentry = new JSONObject();
            jentry.put("queBuscamos", searchType);
            jentry.put("palabraBuscada", word);
            jentry.put("idiomaAPI", language);
            json = jentry.toString();
        } catch (JSONException e) { }
        
        return json;
    }
    
    /**
     * The receiver's language and word must be non-null, because equals is called on them.
     */
    boolean matches(HistoryEntry entry) {
    	
        return searchType == entry.searchType &&
                language.equals(entry.language) &&
                word.equals(entry.word);
    }
}
