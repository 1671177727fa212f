package com.selverex.synonym;

/**
 * Holds one search request's text, word, language and target, along with its activity.
 */
class SearchParams {
    String word;
    String language;
    String target;
    String text;
    
    final MainActivity activity;
    
    public SearchParams(final MainActivity newActivity, String text, String word, String language, String target) {
    	
    	activity = newActivity;    	
    	this.text = text;
        this.word = word;
        this.language = language;
        this.target = target;
    }
}
