/*
 * Holds an analytics event's ad Type, with source and value optional and defaulting to null.
 */
package com.lorvivia.core.analytics

data class CommonEventData(
    val source: String? = null,
    val `value`: String? = null,
    val type: Type,
)
