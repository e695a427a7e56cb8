package com.lorvivia.domian

import androidx.annotation.StringDef

@Retention(AnnotationRetention.SOURCE)
@StringDef(value = [
    Lang.EN, Lang.RU, Lang.AR, Lang.ES, Lang.PT
])
annotation class Lang {
    companion object {
        const val EN = "en"
        const val RU = "ru"
        const val AR = "ar"
        const val ES = "es"
        const val PT = "pt"

        val LANGUAGES = arrayOf(
            EN,
            RU,
            AR,
            ES,
            PT
        )

        /**
         * API_LANGUAGES and CATEGORIES_API_LANGUAGES both list only en and ru, while LANGUAGES
         * lists all five codes.
         */
        val API_LANGUAGES = arrayOf(
            EN,
            RU,
        )

        val CATEGORIES_API_LANGUAGES = arrayOf(
            EN,
            RU,
        )
    }
}
