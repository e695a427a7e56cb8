package com.lorvivia.domian

import android.os.Build

/**
 * Gathers app-wide limits, sizes, paging values, timeouts and special category ids. Only
 * isAdsDefaultBehavior is computed at runtime, and the other members are compile-time constants.
 */
object Constants {
    const val TASK_FILTER_INTENSITY_MAX = 100
    const val FAVORITES_LIMIT = 1000L
    const val PARALLAX_MASK_WIDTH = 512
    const val PARALLAX_MASK_HEIGHT = 512
    /**
     * Evaluated once, when Constants is first used. It is true on API 31 (S) and later.
     */
    val isAdsDefaultBehavior = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

    /**
     * These negative ids stand apart from CATEGORY_ID_SCREENSHOTS, which is positive.
     * CATEGORY_ID_ALL equals DEFAULT_ID, so a default Category has the ALL id.
     */
    const val CATEGORY_ID_ALL = -1
    const val CATEGORY_ID_FAVORITES = -2
    const val CATEGORY_ID_HISTORY = -3
    const val CATEGORY_ID_SEARCH = -4
    const val CATEGORY_ID_SIMILAR = -5
    const val CATEGORY_ID_HITS = -7
    const val CATEGORY_ID_DOUBLE_WALLPAPPER = -8
    const val CATEGORY_ID_PARALLAX_WALLPAPPER = -9
    const val CATEGORY_ID_VIDEO_WALLPAPPER = -10
    const val CATEGORY_ID_CHANGER = -11
    const val CATEGORY_ID_DAILY = -12
    const val CATEGORY_ID_ADULT = -15
    const val CATEGORY_ID_DEEPLINK = -17
    const val CATEGORY_ID_SCREENSHOTS = 186

    const val PARALLAX_DEFAULT_ID = 0L

    const val DEFAULT_ID = -1

    const val PAGE = 60
    const val PRELOAD_SIZE = 3
    const val COLUMN_COUNT = 3
    const val MESSAGE_TOAST_DELAY = 3000
    /**
     * SimpleDateFormat-style pattern with a numeric zone offset, for example
     * 2020-01-01T10:00:00+0300.
     */
    const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ"
    const val DEFAULT_TIMEOUT = 30
    const val DEFAULT_SCREEN_WIDTH = 1080
    const val DEFAULT_SCREEN_HEIGHT = 1920
}
