package com.lorvivia.data

import android.os.SystemClock
import android.util.Log
import com.lorvivia.domian.FetchPoint
import com.lorvivia.domian.ImageQuery

/**
 * The data layer's trace of each feed fetch: how long it took and how it ended. The screens send their
 * own analytics events.
 */
object FeedAnalytics {
    private const val TAG = "FeedAnalytics"
    @Volatile
    private var startTime = 0L

    fun startFetch() {
        startTime = SystemClock.elapsedRealtime()
    }

    fun feedLoaded(query: ImageQuery, offset: Int, success: Boolean, fetchPoint: FetchPoint, userContentType: String?) {
        Log.i(TAG, "loaded ${describe(query, offset, fetchPoint, userContentType)} network=$success")
    }

    fun feedError(query: ImageQuery, offset: Int, e: Throwable, fetchPoint: FetchPoint, userContentType: String?) {
        Log.w(TAG, "error ${describe(query, offset, fetchPoint, userContentType)}: ${e.message}")
    }

    private fun describe(query: ImageQuery, offset: Int, fetchPoint: FetchPoint, userContentType: String?) =
        "category=${query.categoryId} sort=${query.sort} offset=$offset point=$fetchPoint " +
            "content=$userContentType time=${SystemClock.elapsedRealtime() - startTime}ms"
}
