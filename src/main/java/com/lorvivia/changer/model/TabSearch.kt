/*
 * Lists the search screen tabs. Unlike Tab, each entry here has an analytics label that differs
 * from its sort key.
 */
package com.lorvivia.changer.model

import androidx.annotation.StringRes
import com.lorvivia.changer.R

enum class TabSearch(@StringRes val titleResId: Int, val analyticsName: String, val sort: String) {

    POPULAR(R.string.search_tab_popular, "popular", "bestsellers"),
    RECENT(R.string.search_tab_recent, "my_requests", "date");

}
