package com.lorvivia.core.utils

import android.app.PendingIntent
import android.os.Build

object Helpers {
    /**
     * PendingIntents must state their mutability from Android 12 on.
     */
    fun addImmutableFlag(flags: Int): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) flags or PendingIntent.FLAG_IMMUTABLE else flags
}
