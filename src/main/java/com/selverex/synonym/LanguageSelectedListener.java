/*
 * On each selection, reads the chosen item from the spinner's adapter as a SearchParams and hands
 * its language code to the activity; clearing the selection does nothing.
 */
package com.selverex.synonym;

import android.view.View;
import android.widget.AdapterView;

class LanguageSelectedListener implements AdapterView.OnItemSelectedListener {

    final MainActivity activity;
    LanguageSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.onLanguageSelected(((SearchParams) parent.getItemAtPosition(position)).code);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
