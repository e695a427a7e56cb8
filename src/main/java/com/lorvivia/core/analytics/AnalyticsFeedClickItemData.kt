/*
 * Immutable record of one feed item click: feed type, paging offset and count, item id and name.
 */
package com.lorvivia.core.analytics

data class AnalyticsFeedClickItemData(
        val type: String,
        val offset: Int,
        val count: Int,
        val id: Int,
        val name: String
)
