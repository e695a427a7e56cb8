/*
 * Records an ad impression's Type, revenue, currency code and precision type, while source and
 * latency may be null.
 */
package com.lorvivia.core.analytics

data class ImpressionEventData(
    val source: String?,
    val type: Type,
    val revenue: Long,
    val currencyCode: String,
    val precisionType: Int,
    val latency: Long?,
)
