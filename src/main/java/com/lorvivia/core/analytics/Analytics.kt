/*
 * Sends events and user properties to Firebase Analytics through a single handle held by this
 * singleton, so callers just invoke the method for the moment they want to record. Each method
 * fixes the event name and maps its arguments onto short parameter keys such as type, id, name and
 * value, and several events reuse the same key for different meanings. The dialog methods share
 * three event names, dialog_open, dialog_close and dialog_confirm, and tell dialogs apart only
 * through the value parameter. The methods keep no state of their own, so they can be called in
 * any order.
 */
package com.lorvivia.core.analytics

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.ktx.Firebase

/**
 * Обертка над FirebaseAnalytics
 */
@Suppress("unused")
object Analytics {

    /**
     * Fetched once, on the object's first use, and shared by every method. Firebase's default app
     * must already exist at that point.
     */
    private val firebaseAnalytics = Firebase.analytics

    fun logAppCheckError(message: String) {
        // The error text goes out as the value parameter. The success counterpart below sends no
        // parameters at all.
        firebaseAnalytics.logEvent("appcheck_error") {
            param("value", message)
        }
    }

    fun logAppCheckSuccess() {
        // An empty builder block still logs the event, just with no parameters. The other
        // parameterless events below work the same way.
        firebaseAnalytics.logEvent("appcheck_success") {}
    }

    fun logAppOpen(type: String) {
        firebaseAnalytics.logEvent("app_open") {
            param("type", type)
        }
    }

    fun logAppbarClickCreateCollection() {
        firebaseAnalytics.logEvent("appbar_click_create_collection") {}
    }

    fun logAppbarClickInfo() {
        firebaseAnalytics.logEvent("appbar_click_info") {}
    }

    fun logAppbarClickMore() {
        firebaseAnalytics.logEvent("appbar_click_more") {}
    }

    fun logAppbarClickSettings() {
        firebaseAnalytics.logEvent("appbar_click_settings") {}
    }

    fun logAppbarClickSupport() {
        firebaseAnalytics.logEvent("appbar_click_support") {}
    }

    fun logAppbarClickTab(tab: String) {
        firebaseAnalytics.logEvent("appbar_click_tab") {
            param("value", tab)
        }
    }

    fun logBatteryOptimizationDialogClose() {
        // This is the shared dialog_close event. Only the value string tells this battery
        // optimization dialog apart from the other dialogs, so reports must filter on value.
        firebaseAnalytics.logEvent("dialog_close") {
            param("value", "battery_optimization")
        }
    }

    fun logBatteryOptimizationDialogConfirm() {
        firebaseAnalytics.logEvent("dialog_confirm") {
            param("value", "battery_optimization")
        }
    }

    fun logBatteryOptimizationDialogOpen() {
        firebaseAnalytics.logEvent("dialog_open") {
            param("value", "battery_optimization")
        }
    }

    fun logChangerError(
        type: String,
        id: Int,
        name: String,
        message: String
    ) {
        // The Int id is widened to Long because the param builder has no Int overload, so id 7 is
        // sent as 7L. The message travels under value, like the other error texts here.
        firebaseAnalytics.logEvent("changer_error") {
            param("type", type)
            param("id", id.toLong())
            param("name", name)
            param("value", message)
        }
    }

    fun logChangerSettingsApply(
        screen: String,
        frequency: Long
    ) {
        firebaseAnalytics.logEvent("changer_settings_apply") {
            param("screen", screen)
            param("frequency", frequency)
        }
    }

    fun logChangerSettingsDialogClose() {
        firebaseAnalytics.logEvent("dialog_close") {
            param("value", "changer_settings")
        }
    }

    fun logChangerSettingsDialogConfirm() {
        firebaseAnalytics.logEvent("dialog_confirm") {
            param("value", "changer_settings")
        }
    }

    fun logChangerSettingsDialogOpen() {
        firebaseAnalytics.logEvent("dialog_open") {
            param("value", "changer_settings")
        }
    }

    fun logChangerStart(
        screen: String,
        frequency: Long,
        type: String,
        id: Int,
        name: String
    ) {
        // Carries the same type, id and name keys as changer_stop and changer_error, so start,
        // stop and error events for one item can be matched on them. Frequency is already a Long
        // and goes through unchanged.
        firebaseAnalytics.logEvent("changer_start") {
            param("screen", screen)
            param("frequency", frequency)
            param("type", type)
            param("id", id.toLong())
            param("name", name)
        }
    }

    fun logChangerStop(
        type: String,
        id: Int,
        name: String
    ) {
        firebaseAnalytics.logEvent("changer_stop") {
            param("type", type)
            param("id", id.toLong())
            param("name", name)
        }
    }

    fun logCollectionClickAdd() {
        firebaseAnalytics.logEvent("collection_click_add") {}
    }

    fun logCollectionClickDelete() {
        firebaseAnalytics.logEvent("collection_click_delete") {}
    }

    fun logCollectionClickEdit() {
        firebaseAnalytics.logEvent("collection_click_edit") {}
    }

    fun logCollectionClose() {
        firebaseAnalytics.logEvent("collection_close") {}
    }

    fun logCollectionDeleteDialogClose() {
        firebaseAnalytics.logEvent("dialog_close") {
            param("value", "collection_delete")
        }
    }

    fun logCollectionDeleteDialogConfirm() {
        firebaseAnalytics.logEvent("dialog_confirm") {
            param("value", "collection_delete")
        }
    }

    fun logCollectionDeleteDialogOpen() {
        firebaseAnalytics.logEvent("dialog_open") {
            param("value", "collection_delete")
        }
    }

    fun logCollectionOpen() {
        firebaseAnalytics.logEvent("collection_open") {}
    }

    fun logCollectionRemoveImgError(message: String) {
        firebaseAnalytics.logEvent("collection_remove_img_error") {
            param("value", message)
        }
    }

    fun logCollectionRemoveImgSuccess() {
        firebaseAnalytics.logEvent("collection_remove_img_success") {}
    }

    fun logCollectionSaveImgError(message: String) {
        firebaseAnalytics.logEvent("collection_save_img_error") {
            param("value", message)
        }
    }

    fun logCollectionSaveImgSuccess(
        selectedCount: Int,
        savedCount: Int
    ) {
        firebaseAnalytics.logEvent("collection_save_img_success") {
            // The keys are not named after the arguments: the selected count goes under count and
            // the saved count under value. Selecting 5 and saving 3 sends count=5 and value=3.
            param("count", selectedCount.toLong())
            param("value", savedCount.toLong())
        }
    }

    fun logFeedClickItem(data: AnalyticsFeedClickItemData) {
        // Offset, count and id are converted to Long, the numeric type the param builder takes for
        // whole numbers.
        firebaseAnalytics.logEvent("feed_click_item") {
            param("type", data.type)
            param("offset", data.offset.toLong())
            param("count", data.count.toLong())
            param("id", data.id.toLong())
            param("name", data.name)
        }
    }

    fun logFeedClickRetry() {
        firebaseAnalytics.logEvent("feed_click_retry") {}
    }

    fun logFeedError(data: AnalyticsFeedData) {
        firebaseAnalytics.logEvent("feed_error") {
            param("type", data.type)
            param("time", data.time)
            param("offset", data.offset.toLong())
            param("count", data.count.toLong())
            // Cache is sent as text via toString, so it arrives as a string parameter rather than
            // a number.
            param("cache", data.cache.toString())
            // Nullable fields are added only when present, so a missing id, name or value leaves
            // the key out of the event instead of sending an empty entry.
            data.id?.let { param("id", it.toLong()) }
            data.name?.let { param("name", it) }
            data.value?.let { param("value", it) }
        }
    }

    fun logFeedLoaded(data: AnalyticsFeedData) {
        firebaseAnalytics.logEvent("feed_loaded") {
            param("type", data.type)
            param("time", data.time)
            param("offset", data.offset.toLong())
            param("count", data.count.toLong())
            param("cache", data.cache.toString())
            // Uses the same keys as feed_error, except that value is never sent, even when the
            // data object carries one.
            data.id?.let { param("id", it.toLong()) }
            data.name?.let { param("name", it) }
        }
    }

    fun logFeedRefresh(count: Int) {
        firebaseAnalytics.logEvent("feed_refresh") {
            param("count", count.toLong())
        }
    }

    fun logFramingClickSave() {
        firebaseAnalytics.logEvent("framing_click_save") {}
    }

    fun logFramingClose() {
        firebaseAnalytics.logEvent("framing_close") {}
    }

    fun logFramingLoadError() {
        firebaseAnalytics.logEvent("framing_load_error") {}
    }

    fun logFramingOpen() {
        firebaseAnalytics.logEvent("framing_open") {}
    }

    fun logGdprDialogClose() {
        firebaseAnalytics.logEvent("dialog_close") {
            param("value", "gdpr")
        }
    }

    fun logGdprDialogConfirm() {
        firebaseAnalytics.logEvent("dialog_confirm") {
            param("value", "gdpr")
        }
    }

    fun logGdprDialogOpen() {
        firebaseAnalytics.logEvent("dialog_open") {
            param("value", "gdpr")
        }
    }

    fun logInfoClickId() {
        firebaseAnalytics.logEvent("info_click_id") {}
    }

    fun logInfoClickOptimization() {
        firebaseAnalytics.logEvent("info_click_optimization") {}
    }

    fun logInfoClickPrivacy() {
        firebaseAnalytics.logEvent("info_click_privacy") {}
    }

    fun logInfoClickTerms() {
        firebaseAnalytics.logEvent("info_click_terms") {}
    }

    fun logInfoClose() {
        firebaseAnalytics.logEvent("info_close") {}
    }

    fun logInfoOpen() {
        firebaseAnalytics.logEvent("info_open") {}
    }

    fun logScheduleExactDialogClose() {
        firebaseAnalytics.logEvent("dialog_close") {
            param("value", "schedule_exact")
        }
    }

    fun logScheduleExactDialogConfirm() {
        firebaseAnalytics.logEvent("dialog_confirm") {
            param("value", "schedule_exact")
        }
    }

    fun logScheduleExactDialogOpen() {
        firebaseAnalytics.logEvent("dialog_open") {
            param("value", "schedule_exact")
        }
    }

    fun logTermsOfUseDialogClose() {
        firebaseAnalytics.logEvent("dialog_close") {
            param("value", "terms_of_use")
        }
    }

    fun logTermsOfUseDialogConfirm() {
        firebaseAnalytics.logEvent("dialog_confirm") {
            param("value", "terms_of_use")
        }
    }

    fun logTermsOfUseDialogOpen() {
        firebaseAnalytics.logEvent("dialog_open") {
            param("value", "terms_of_use")
        }
    }

    fun sendOnAdClick(data: CommonEventData) {
        // The ad type is sent through its value property, and source only when it is non-null.
        // Unlike ad_error, this event never sends data.value.
        firebaseAnalytics.logEvent("wlc_ad_click") {
            param("type", data.type.value)
            data.source?.let { param("source", it) }
        }
    }

    fun sendOnAdError(data: CommonEventData) {
        // The error text comes from data.value when present, while source is never sent for this
        // event.
        firebaseAnalytics.logEvent("ad_error") {
            param("type", data.type.value)
            data.value?.let { param("value", it) }
        }
    }

    fun sendOnImpression(data: ImpressionEventData) {
        firebaseAnalytics.logEvent("wlc_ad_impression") {
            param("type", data.type.value)
            // Revenue is sent under value, and precisionType is widened to Long. Latency, when
            // present, goes under time.
            param("value", data.revenue)
            param("currency", data.currencyCode)
            param("precision", data.precisionType.toLong())
            data.latency?.let { param("time", it.toLong()) }
            data.source?.let { param("source", it) }
        }
    }

    fun setUserProperties(data: AnalyticsUserPropertiesData) {
        // Unlike events, user properties stay set on the instance and attach to later events, so
        // only events logged after this call carry them.
        with(firebaseAnalytics) {
            setUserProperty("lang", data.lang)
            // Both resolutions are joined as width_height strings, so width 1080 and height 2400
            // give 1080_2400.
            setUserProperty("resolution", "${data.resolution.width}_${data.resolution.height}")
            setUserProperty(
                "real_resolution",
                "${data.realResolution.width}_${data.realResolution.height}"
            )
            // The value is divided by 1000 before becoming text. With an integer field the
            // remainder is dropped, so 12345 gives 12.
            setUserProperty("custom_first_open_time", (data.customFirstOpenTime / 1000).toString())
        }
    }

}
