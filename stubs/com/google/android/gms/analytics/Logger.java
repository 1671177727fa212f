/*
 * Stand-in for Google Analytics (not rebuilt here): its logger, whose level setLogLevel sets.
 */
package com.google.android.gms.analytics;

public class Logger {
    int level;

    public void setLogLevel(int level) {
        this.level = level;
    }
}
