/*
 * Lists the two changer tabs, each with a title string resource and the name reported to
 * analytics.
 */
package com.lorvivia.changer.model

import androidx.annotation.StringRes
import com.lorvivia.changer.R

enum class ChangerTab(
    @StringRes val titleResId: Int,
    val analyticsName: String
) {
    CATEGORIES(R.string.changer_tab_categories, "categories"),
    MY_COLLECTIONS(R.string.changer_tab_my_collections, "my_collection")
}
