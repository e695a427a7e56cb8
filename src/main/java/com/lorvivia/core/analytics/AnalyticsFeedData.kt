/*
 * Immutable feed-load record; id, name and value are nullable, so each may be absent.
 */
package com.lorvivia.core.analytics

data class AnalyticsFeedData(
        val type: String,
        val time: Long,
        val offset: Int,
        val count: Int,
        val cache: Boolean,
        val id: Int?,
        val name: String?,
        val value: String?
)
