package com.lorvivia.core.analytics

import android.os.SystemClock

/**
 * Measures how long a feed load takes, for the "time" of the feed events.
 */
class AnalyticsFetchTimer {
    private var startTime = SystemClock.elapsedRealtime()

    fun startFetch() {
        startTime = SystemClock.elapsedRealtime()
    }

    /**
     * Milliseconds since startFetch, or since this timer was made.
     */
    fun fetchTime(): Long = SystemClock.elapsedRealtime() - startTime
}
