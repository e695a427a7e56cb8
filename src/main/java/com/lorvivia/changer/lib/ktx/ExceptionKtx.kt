/*
 * Turns throwables into a length-limited analytics string or a user-facing message resource id.
 */
package com.lorvivia.changer.lib.ktx

import com.bumptech.glide.load.engine.GlideException
import com.lorvivia.changer.R
import com.lorvivia.changer.lib.HelperUtils
import java.net.ConnectException
import java.net.UnknownHostException

fun Throwable?.toAnalyticsValue(): String? = HelperUtils.limitAnalyticsValue(this?.message)

/**
 * Returns the internet error text for an UnknownHostException, or for a GlideException whose first
 * root cause is one; anything else, null included, gets the retry message.
 */
fun Throwable?.toResourceString() =
    if (this is UnknownHostException || (this !is ConnectException && this is GlideException && rootCauses.getOrNull(
            0
        ) is UnknownHostException)
    ) {
        R.string.error_internet
    } else {
        R.string.error_retry_message
    }
