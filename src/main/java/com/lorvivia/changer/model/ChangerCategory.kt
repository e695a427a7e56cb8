/*
 * Defines the fixed catalogue of wallpaper categories, each pairing a numeric id with a drawable
 * and a string resource, and resolves a category's title from its id. The id is the only lookup
 * key: getTitleRes scans the array for the first entry with that id, and getAnalyticsName builds
 * on it to turn the title resource into an English string. An unknown id or a missing context ends
 * in an empty string rather than an error. The static array is the only state, and it is shared by
 * every caller.
 */
package com.lorvivia.changer.model

import android.content.Context
import com.lorvivia.changer.R
import com.lorvivia.changer.lib.getLocaleString
import java.util.Locale

/**
 * titleRes is a var, so changing it on an entry of the shared categories array changes what
 * getTitleRes later returns for that id.
 */
data class ChangerCategory(val id: Int, val imageRes: Int, var titleRes: Int) {
    companion object {
        /**
         * The ids are not sequential (for example 68, 34, 1 and 191), so lookups must compare ids
         * and cannot index the array by id. Because find returns the first match, a repeated id
         * would hide any later entry with the same id.
         */
        val categories = arrayOf(
            ChangerCategory(68, R.drawable.changer_category_black, R.string.changer_category_black),
            ChangerCategory(34, R.drawable.changer_category_cars, R.string.changer_category_cars),
            ChangerCategory(47, R.drawable.changer_category_nature, R.string.changer_category_nature),
            ChangerCategory(1, R.drawable.changer_category_3d, R.string.changer_category_3d),
            ChangerCategory(37, R.drawable.changer_category_flowers, R.string.changer_category_flowers),
            ChangerCategory(56, R.drawable.changer_category_anime, R.string.changer_category_anime),
            ChangerCategory(54, R.drawable.changer_category_abstract, R.string.changer_category_abstract),
            ChangerCategory(49, R.drawable.changer_category_space, R.string.changer_category_space),
            ChangerCategory(63, R.drawable.changer_category_words, R.string.changer_category_words),
            ChangerCategory(66, R.drawable.changer_category_dark, R.string.changer_category_dark),
            ChangerCategory(40, R.drawable.changer_category_girls, R.string.changer_category_girls),
            ChangerCategory(64, R.drawable.changer_category_motorcycles, R.string.changer_category_motorcycles),
            ChangerCategory(60, R.drawable.changer_category_love, R.string.changer_category_love),
            ChangerCategory(52, R.drawable.changer_category_textures, R.string.changer_category_textures),
            ChangerCategory(65, R.drawable.changer_category_art, R.string.changer_category_art),
            ChangerCategory(61, R.drawable.changer_category_minimalism, R.string.changer_category_minimalism),
            ChangerCategory(46, R.drawable.changer_category_music, R.string.changer_category_music),
            ChangerCategory(38, R.drawable.changer_category_food, R.string.changer_category_food),
            ChangerCategory(51, R.drawable.changer_category_sport, R.string.changer_category_sport),
            ChangerCategory(35, R.drawable.changer_category_cities, R.string.changer_category_cities),
            ChangerCategory(48, R.drawable.changer_category_miscellaneous, R.string.changer_category_miscellaneous),
            ChangerCategory(55, R.drawable.changer_category_animals, R.string.changer_category_animals),
            ChangerCategory(44, R.drawable.changer_category_men, R.string.changer_category_men),
            ChangerCategory(59, R.drawable.changer_category_vector, R.string.changer_category_vector),
            ChangerCategory(191, R.drawable.changer_category_black_and_white, R.string.changer_category_black_and_white),
            ChangerCategory(36, R.drawable.changer_category_fantasy, R.string.changer_category_fantasy),
            ChangerCategory(41, R.drawable.changer_category_technologies, R.string.changer_category_technologies),
            ChangerCategory(43, R.drawable.changer_category_macro, R.string.changer_category_macro),
            ChangerCategory(42, R.drawable.changer_category_holidays, R.string.changer_category_holidays)
        )

        /**
         * Linear scan over the array that returns null when no entry has the id. For example,
         * getTitleRes(2) is null, while getTitleRes(191) gives the black-and-white title resource.
         */
        fun getTitleRes(id: Int): Int? = categories.find { it.id == id }?.titleRes

        /**
         * Yields an empty string in two cases: the id has no entry, or context is null. Otherwise
         * it returns the title resolved through getLocaleString with Locale.ENGLISH, so the label
         * does not depend on which translation the user sees.
         */
        fun getAnalyticsName(context: Context?, categoryId: Int) = getTitleRes(categoryId)?.let { res ->
            context?.getLocaleString(res, Locale.ENGLISH)
        } ?: ""
    }
}
