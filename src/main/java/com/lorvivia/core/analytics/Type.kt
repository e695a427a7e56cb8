package com.lorvivia.core.analytics

/**
 * Ad type IDs for analytics events.
 */
enum class Type(
    val value: String
) {
    /**
     * These strings are what events report, so changing one changes the reported ad type.
     */
    INTERSTITIAL("interstitial"),
    REWARDED("rewarded"),
    APP_OPEN("app_open")
}
