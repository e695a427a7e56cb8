/*
 * String checks: a first-character test, and a URL check that passes only if java.net.URL parses
 * the string and both URLUtil and the WEB_URL pattern accept it.
 */
package com.lorvivia.changer.lib

import android.util.Patterns
import android.webkit.URLUtil
import java.net.MalformedURLException
import java.net.URL

fun String?.isParcelablePeriod(): Boolean =
    !this.isNullOrBlank() && this[0] == 'P'

fun String.isUrlValid(): Boolean {
    return try {
        URL(this)
        URLUtil.isValidUrl(this) && Patterns.WEB_URL.matcher(
            this
        ).matches()
    } catch (e: MalformedURLException) {
        false
    }
}
