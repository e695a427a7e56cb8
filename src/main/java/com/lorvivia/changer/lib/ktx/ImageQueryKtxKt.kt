package com.lorvivia.changer.lib.ktx

import com.lorvivia.domian.ImageQuery

fun ImageQuery.toParentScreenName(): String {
    // Sort "date" is named "new"; other sort values pass through unchanged.
    val prefix = if (sort == "date") "new" else sort
    // Zero and unlisted negative ids give an empty name.
    return when(categoryId) {
        -5 -> "similar_$queryId"
        -4 -> "search"
        -3 -> "history"
        -2 -> "favorites"
        -1 -> {
            contentTypesFlags
            prefix
        }
        else -> if (categoryId > 0) "category_$prefix" else ""
    }
}
