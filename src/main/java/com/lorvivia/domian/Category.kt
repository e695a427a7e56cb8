package com.lorvivia.domian

import com.lorvivia.domian.Constants.DEFAULT_ID

/**
 * Defaults give id DEFAULT_ID (-1), an empty title and a zero count.
 */
data class Category(
        val id: Int = DEFAULT_ID,
        val title: String = "",
        val count: Int = 0
)
