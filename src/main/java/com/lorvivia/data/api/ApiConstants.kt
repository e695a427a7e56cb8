/*
 * Query parameter names for the service declarations. When an argument is an array, Retrofit
 * repeats the key once for each element, as with the keys ending in [].
 */
package com.lorvivia.data.api

/**
 * The values are const so they can be used as annotation arguments.
 */
object ApiConstants {
    const val CATEGORY_ID = "category_id"
    const val LANG = "lang"
    const val SCREEN_WIDTH = "screen[width]"
    const val SCREEN_HEIGHT = "screen[height]"
    const val OFFSET = "offset"
    const val LIMIT = "limit"
    const val TYPES = "types[]"
    const val NEW = "new"
    const val COST_VARIANT = "cost_variant"
    const val SUBS_VARIANT = "subs_variant"
    const val DOUBLE_IMAGES = "double-images"
    const val NEW_TIME_FROM = "new_time_from"
    const val QUERY = "query"
    const val USER_PSEUDO_ID = "user_pseudo_id"
    const val IMAGES = "images"
    const val SORT = "sort"
    const val PLATFORM = "platform"
    const val AGE = "age"
    const val UPLOADER_TYPES = "uploader_types[]"
    const val FOR_ADULT_ONLY = "for_adult_only"
    const val SKU = "sku[]"
    const val IDS = "ids[]"
    const val WELCOME_ALIASES = "welcome_aliases[]"
    const val SHUFFLE_KEY = "shuffle_key"
    const val CONTENT_TYPE = "content_type"
    const val LAST_PUBLISHED_ID = "last_published_id"
    const val UPLOADER_TYPE = "uploader_type"
    const val RESOLUTION = "resolution"
}
