package com.lorvivia.domian

/**
 * Where a feed fetch was started from, for analytics.
 */
enum class FetchPoint {
    FEED
}
