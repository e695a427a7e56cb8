/*
 * Describes a screen as loading, showing content that may be empty, or showing an error from a
 * string resource.
 */
package com.lorvivia.changer.model

import androidx.annotation.StringRes

interface FeedState {
    class Loading : FeedState
    class Content(val isEmpty: Boolean = false) : FeedState
    class Error(@StringRes val errorMessageRes: Int) : FeedState
}
