package com.lorvivia.core.analytics

/**
 * limitAnalyticsValue keeps null as null. A 150-character string keeps its first 100 characters.
 */
object AnalyticsUtils {

    /**
     * Truncates the value to at most 100 characters.
     * @param value - value to check.
     * @return initial value or its portion (first 100 characters)
     */
    fun limitAnalyticsValue(value: String?): String? =
            if ((value?.length ?: 0) > 100) value?.substring(0 until 100) else value

    /**
     * Matching is exact and case-sensitive, so "EN" or "en-US" both map to an empty string.
     */
    fun langToAnalyticsLang(lang: String): String {
        return when(lang) {
            "en" -> AnalyticsConstants.Lang.EN
            "ru" -> AnalyticsConstants.Lang.RU
            "es" -> AnalyticsConstants.Lang.ES
            "pt" -> AnalyticsConstants.Lang.PT
            "ar" -> AnalyticsConstants.Lang.AR
            else -> ""
        }
    }

}
