/*
 * Treats a context as usable only when it is non-null and, for an activity, neither destroyed nor
 * finishing.
 */
package com.lorvivia.changer.lib.ktx

import android.app.Activity
import android.content.Context

fun Context?.isAvailable(): Boolean {
    if (this == null) return false
    if (this is Activity && (isDestroyed || isFinishing)) {
        return false
    }
    return true
}
