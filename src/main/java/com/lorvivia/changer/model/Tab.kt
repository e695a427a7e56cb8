/*
 * Lists the category screen tabs. Each tab pairs a title string resource with an analytics label
 * and a sort key.
 */
package com.lorvivia.changer.model

import androidx.annotation.StringRes
import com.lorvivia.changer.R

enum class Tab(@StringRes val titleResId: Int, val analyticsName: String, val sort: String) {
    NEW(R.string.category_tab_new, "date", "date"),
    RATING(R.string.category_tab_rating, "rating", "rating"),
    RANDOM(R.string.category_tab_random, "random", "random");

}
