/*
 * Stand-in for Google Analytics (not rebuilt here): its logger, whose level a(int) sets.
 */
package com.google.android.gms.analytics;

public class Logger {
    int level;

    public void a(int level) {
        this.level = level;
    }
}
