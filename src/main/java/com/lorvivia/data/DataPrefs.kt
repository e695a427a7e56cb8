package com.lorvivia.data

import android.content.Context

/**
 * The data layer's own preferences.
 */
class DataPrefs(context: Context) {
    private val prefs = context.getSharedPreferences("data_prefs", Context.MODE_PRIVATE)

    /**
     * The server's response_time of the last page written to the cache; null before any.
     */
    var lastRequestTime: Long?
        get() = if (prefs.contains(LAST_REQUEST_TIME)) prefs.getLong(LAST_REQUEST_TIME, 0) else null
        set(value) {
            prefs.edit().apply { if (value == null) remove(LAST_REQUEST_TIME) else putLong(LAST_REQUEST_TIME, value) }.apply()
        }

    fun clear() {
        prefs.edit().clear().apply()
    }

    companion object {
        const val LAST_REQUEST_TIME = "last_request_time"
    }
}
