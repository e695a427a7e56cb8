/*
 * Screen-level feed states: loading, content, or an error carrying a string resource.
 */
package com.lorvivia.changer.feature.changer

import androidx.annotation.StringRes

sealed interface ChangerFeedState {
    class Loading : ChangerFeedState
    class Content : ChangerFeedState
    class Error(@StringRes val errorMessageRes: Int) : ChangerFeedState
}
