package com.selverex.synonym;

import java.util.Comparator;

class WordComparator implements Comparator<Object> {

    final MainActivity activity;
    WordComparator(MainActivity activity) {
        this.activity = activity;
    }

    public int compareNames(SearchParams s1, SearchParams s2) {
        return s1.name.compareToIgnoreCase(s2.name);
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Orders entries by name, ignoring case. Arguments that are not SearchParams throw
        // ClassCastException.
        return compareNames((SearchParams)o1, (SearchParams)o2);
    }
}
