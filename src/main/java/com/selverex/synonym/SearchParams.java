package com.selverex.synonym;

/**
 * Holds one search language: its code, API base URL, name and input hint, along with its activity.
 */
class SearchParams {
    String code;
    String baseUrl;
    String name;
    String hint;
    
    final MainActivity activity;
    
    public SearchParams(final MainActivity newActivity, String code, String baseUrl, String name, String hint) {
    	
    	activity = newActivity;    	
    	this.code = code;
        this.baseUrl = baseUrl;
        this.name = name;
        this.hint = hint;
    }
}
