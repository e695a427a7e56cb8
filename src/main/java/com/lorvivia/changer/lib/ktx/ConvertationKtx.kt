/*
 * Converts between dp and px using the system display density; Int results truncate toward zero.
 */
package com.lorvivia.changer.lib.ktx

import android.content.res.Resources

val Int.toDp: Int
    get() = (this / Resources.getSystem().displayMetrics.density).toInt()

/**
 * With density 2.75, 10.toPx gives 27 because 27.5 is truncated.
 */
val Int.toPx: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

val Float.toPx: Float
    get() = this * Resources.getSystem().displayMetrics.density
