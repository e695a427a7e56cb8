/*
 * Sealed set of states for one changer feed item, each tied to the item's id. The two error
 * variants also carry a string resource for their message, which defaults to the changer start
 * error text or the download error text.
 */
package com.lorvivia.changer.feature.changer

import androidx.annotation.StringRes

import com.lorvivia.changer.R

sealed interface ChangerFeedItemState {
    /**
     * Every variant overrides id, so a consumer can match a state to its item whatever the
     * variant.
     */
    val id: Int

    class Playing(override val id: Int) : ChangerFeedItemState

    class StartError(override val id: Int, @StringRes val message: Int = R.string.changer_start_error_notification) :
        ChangerFeedItemState

    class Stopped(override val id: Int) : ChangerFeedItemState

    // Download automat states
    class Downloading(override val id: Int) : ChangerFeedItemState

    class DownloadPartial(override val id: Int) : ChangerFeedItemState

    class DownloadError(override val id: Int, @StringRes val message: Int = R.string.changer_downloading_error) :
        ChangerFeedItemState

    class DownloadCanceled(override val id: Int) : ChangerFeedItemState

    class DownloadFinished(override val id: Int) : ChangerFeedItemState

    class DownloadUnable(override val id: Int) : ChangerFeedItemState

    class CategoryEmpty(override val id: Int) : ChangerFeedItemState

}
