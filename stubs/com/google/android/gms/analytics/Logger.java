/*
 * Stand-in for Google Analytics (not rebuilt here): its logger, whose level setLogLevel sets.
 */
package com.google.android.gms.analytics;

public class Logger {
    public static class LogLevel {
        public static final int VERBOSE = 0;
    }

    int level;

    /**
     * The level is only stored; Tracker logs at info whatever it is, while the library's logger
     * filters its output by level.
     */
    public void setLogLevel(int level) {
        this.level = level;
    }
}
