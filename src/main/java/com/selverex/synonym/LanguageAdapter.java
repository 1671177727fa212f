/*
 * Fills a spinner from a list of SearchParams: ArrayAdapter builds or recycles each row, then
 * showName overwrites its text with that entry's name, for both the closed spinner and its
 * drop-down.
 */
package com.selverex.synonym;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each language's name in the spinner and in its drop-down list.
 */
class LanguageAdapter extends ArrayAdapter {

    final MainActivity activity;
    LanguageAdapter(MainActivity activity, Context context, int layout, List languages) {
        super(context, layout, languages);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return showName(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return showName(super.getDropDownView(position, convertView, parent), position);
    }

    View showName(View view, int position) {
        ((TextView) view).setText(((SearchParams) getItem(position)).name);
        return view;
    }
}
