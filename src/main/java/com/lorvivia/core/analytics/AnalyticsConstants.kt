/*
 * Holds the fixed string vocabulary for analytics: event names, subject and parameter keys,
 * user-property keys, and the allowed values for several parameters, grouped into nested objects
 * so callers write AnalyticsConstants.Event.CLICK and the like. Every entry is a const val, so
 * each string is inlined into its callers at compile time and nothing is computed at runtime. Four
 * groups are annotation classes marked @StringDef with SOURCE retention: lint uses them to check
 * String parameters that carry the annotation, and they are dropped from the compiled code. Some
 * strings repeat across groups, so a value alone does not show which group it came from.
 */
package com.lorvivia.core.analytics

import androidx.annotation.StringDef
import kotlin.annotation.AnnotationRetention

object AnalyticsConstants {

    /**
     * Event name strings. Because each is inlined wherever it is used, changing one value changes
     * the string at every call site without touching those sites.
     */
    object Event {
        const val APP_OPEN = "app_open"
        const val CLICK = "click"

        /**
         * Success and error appear as separate events, not as one event with a state parameter.
         */
        const val APPCHECK_SUCCESS = "appcheck_success"
        const val APPCHECK_ERROR = "appcheck_error"

        const val FEED_CLICK_RETRY = "feed_click_retry"
        const val FEED_CLICK_ITEM = "feed_click_item"
        const val FEED_ERROR = "feed_error"
        const val FEED_REFRESH = "feed_refresh"
        const val FEED_LOADED = "feed_loaded"

        const val CHANGER_START = "changer_start"
        const val CHANGER_ERROR = "changer_error"
        const val CHANGER_STOP = "changer_stop"
        const val CHANGER_SETTINGS_APPLY = "changer_settings_apply"

        const val COLLECTION_CLICK_ADD = "collection_click_add"
        const val COLLECTION_CLICK_EDIT = "collection_click_edit"
        const val COLLECTION_CLICK_DELETE = "collection_click_delete"
        const val COLLECTION_SAVE_IMG_SUCCESS = "collection_save_img_success"
        const val COLLECTION_SAVE_IMG_ERROR = "collection_save_img_error"
        const val COLLECTION_REMOVE_IMG_SUCCESS = "collection_remove_img_success"
        const val COLLECTION_REMOVE_IMG_ERROR = "collection_remove_img_error"
        const val COLLECTION_OPEN = "collection_open"
        const val COLLECTION_CLOSE = "collection_close"

        const val APPBAR_CLICK_CREATE_COLLECTION = "appbar_click_create_collection"
        const val APPBAR_CLICK_TAB = "appbar_click_tab"
        const val APPBAR_CLICK_SUPPORT = "appbar_click_support"
        const val APPBAR_CLICK_SETTINGS = "appbar_click_settings"
        const val APPBAR_CLICK_INFO = "appbar_click_info"
        const val APPBAR_CLICK_MORE = "appbar_click_more"

        const val INFO_OPEN = "info_open"
        const val INFO_CLOSE = "info_close"
        const val INFO_CLICK_PRIVACY = "info_click_privacy"
        const val INFO_CLICK_TERMS = "info_click_terms"
        const val INFO_CLICK_OPTIMIZATION = "info_click_optimization"
        const val INFO_CLICK_ID = "info_click_id"

        const val DIALOG_CONFIRM = "dialog_confirm"
        const val DIALOG_OPEN = "dialog_open"
        const val DIALOG_CLOSE = "dialog_close"

        const val FRAMING_OPEN = "framing_open"
        const val FRAMING_CLOSE = "framing_close"
        const val FRAMING_CLICK_SAVE = "framing_click_save"
        const val FRAMING_LOAD_ERROR = "framing_load_error"
    }

    /**
     * Subject strings; WALLPAPER_INTERSTITIAL is a longer compound value kept with the three short
     * ones.
     */
    object Subject {
        const val WLC = "wlc"
        const val AD = "ad"
        const val SOURCE = "source"

        const val WALLPAPER_INTERSTITIAL = "wallpaper_interstitial"
    }

    /**
     * Parameter keys; TYPE through VALUE share their names with the fields of AnalyticsFeedData
     * and AnalyticsFeedClickItemData.
     */
    object Property {
        const val TYPE = "type"
        const val OFFSET = "offset"
        const val COUNT = "count"
        const val ID = "id"
        const val CACHE = "cache"
        const val TIME = "time"
        const val NAME = "name"
        const val VALUE = "value"

        const val SCREEN = "screen"
        const val PRECISION = "precision"

        const val CURRENCY = "currency"

        const val FREQUENCY = "frequency"
    }

    object WlpType {
        const val EXCLUSIVE = "exclusive"
        const val OPEN = "open"
    }

    /**
     * StringDef lets lint reject a literal outside these four constants for a String annotated
     * with FeedType. The constants sit in the companion so the annotation can name them.
     */
    @Retention(AnnotationRetention.SOURCE)
    @StringDef(FeedType.MY_COLLECTION, FeedType.COLLECTION, FeedType.MY_IMAGES, FeedType.IMAGES)
    annotation class FeedType {
        companion object {
            const val MY_COLLECTION = "my_collection"
            const val COLLECTION = "collection"

            const val MY_IMAGES = "my_images"
            const val IMAGES = "images"
        }
    }

    object SortType {
        const val RATING = "rating"
        const val DATE = "date"
        const val RANDOM = "random"
    }

    /**
     * Same StringDef pattern, allowing exactly HOME, LOCK or BOTH.
     */
    @Retention(AnnotationRetention.SOURCE)
    @StringDef(InstallerScreen.HOME, InstallerScreen.LOCK, InstallerScreen.BOTH)
    annotation class InstallerScreen {
        companion object {
            const val HOME = "home"
            const val LOCK = "lock"
            const val BOTH = "both"
        }
    }

    /**
     * Codes returned by AnalyticsUtils.langToAnalyticsLang. Any other input becomes an empty
     * string there, so these five are its only non-empty results.
     */
    object Lang {
        const val RU = "ru"
        const val ES = "es"
        const val PT = "pt"
        const val AR = "ar"
        const val EN = "en"
    }

    /**
     * User-property keys; they line up with the fields of AnalyticsUserPropertiesData, with
     * camelCase names written in snake_case here.
     */
    object UserProperty {
        const val LANG = "lang"

        const val RESOLUTION = "resolution"
        const val REAL_RESOLUTION = "real_resolution"
        const val CUSTOM_FIRST_OPEN_TIME = "custom_first_open_time"
    }

    /**
     * The value "my_collection" also appears in FeedType and CollectionType.
     */
    @Retention(AnnotationRetention.SOURCE)
    @StringDef(Tab.CATEGORIES, Tab.MY_COLLECTION)
    annotation class Tab {
        companion object {
            const val CATEGORIES = "categories"
            const val MY_COLLECTION = "my_collection"
        }
    }

    object DialogType {
        const val CHANGER_SETTINGS = "changer_settings"
        const val TERMS_OF_USE = "terms_of_use"
        const val GDPR = "gdpr"
        const val BATTERY_OPTIMIZATION = "battery_optimization"
        const val COLLECTION_DELETE = "collection_delete"
        const val SCHEDULE_EXACT = "schedule_exact"
    }

    object State {
        const val IMPRESSION = "impression"
        const val ERROR = "error"
    }

    /**
     * Holds the same two strings as the first two FeedType constants.
     */
    @Retention(AnnotationRetention.SOURCE)
    @StringDef(CollectionType.MY_COLLECTION, CollectionType.COLLECTION)
    annotation class CollectionType {
        companion object {
            const val MY_COLLECTION = "my_collection"
            const val COLLECTION = "collection"
        }
    }

    /**
     * APP_OPEN has the same string as Event.APP_OPEN; the two differ only by the group they are
     * read from.
     */
    object AdType {
        const val APP_OPEN = "app_open"
        const val REWARDED = "rewarded"
        const val INTERSTITIAL = "interstitial"
    }

    /**
     * Two values distinguishing kinds of app open.
     */
    object AppOpenType {
        const val COLD = "cold"
        const val WARM = "warm"
    }

    object SearchTab {
        const val POPULAR = "popular"
        const val MY_REQUESTS = "my_requests"
    }
}
