/*
 * Callback a feed implements to be told whether it is refreshing.
 */
package com.lorvivia.changer.lib

interface RefreshableFeed {
    fun isRefreshing(isRefreshing: Boolean)
}
