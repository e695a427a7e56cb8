/*
 * Immutable bundle of user properties: language, two Resolution values and a first-open time as a
 * Long.
 */
package com.lorvivia.core.analytics

import com.lorvivia.domian.Resolution

data class AnalyticsUserPropertiesData(
        val lang: String,
        val resolution: Resolution,
        val realResolution: Resolution,
        val customFirstOpenTime: Long
)
