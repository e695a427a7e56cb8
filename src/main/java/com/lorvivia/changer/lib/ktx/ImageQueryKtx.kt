/*
 * Derives a parent screen name from an ImageQuery's category id and sort.
 */
package com.lorvivia.changer.lib.ktx

import com.lorvivia.domian.Constants
import com.lorvivia.domian.ImageQuery

fun ImageQuery.toParentScreenName(): String {
    val prefix = if (sort == "date") "new" else sort
    // Sort "date" maps to "new". For example, a positive unlisted category sorted by date gives
    // "category_new", and a non-positive unlisted id gives an empty string.
    return when(categoryId) {
        Constants.CATEGORY_ID_SIMILAR -> "similar_$queryId"
        Constants.CATEGORY_ID_SEARCH -> "search"
        Constants.CATEGORY_ID_HISTORY -> "history"
        Constants.CATEGORY_ID_FAVORITES -> "favorites"
        Constants.CATEGORY_ID_ALL -> prefix
        else -> if (categoryId > 0) "category_$prefix" else ""
    }
}
