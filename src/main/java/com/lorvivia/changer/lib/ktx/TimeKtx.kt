/*
 * Formats a millisecond duration as hours, minutes and seconds.
 */
package com.lorvivia.changer.lib.ktx

import java.util.concurrent.TimeUnit

fun Long.toStringTimer(shortcut: Boolean = false): String {
    val hours: Long = TimeUnit.MILLISECONDS.toHours(this)
    val minutes: Long = TimeUnit.MILLISECONDS.toMinutes(this)
    val format = if (!shortcut) "%02d:%02d:%02d" else {
        // The shortcut drops the hours through positional arguments when they are zero. For
        // example, 65000 ms gives "01:05" and 3725000 ms gives "1:02:05", or "01:02:05" without
        // the shortcut.
        if (hours > 0) "%d:%02d:%02d" else "%2\$02d:%3\$02d"
    }
    return java.lang.String.format(
        format,
        hours,
        minutes - TimeUnit.HOURS.toMinutes(hours),
        TimeUnit.MILLISECONDS.toSeconds(this) - TimeUnit.MINUTES.toSeconds(minutes)
    )
}
