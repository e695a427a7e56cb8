package com.lorvivia.changer.lib

import android.annotation.SuppressLint
import android.content.Context

/**
 * Heights of the system bars, read from the framework's own dimensions; 0 where it has none.
 */
object ScreenUtils {
    fun getStatusBarHeight(context: Context): Int = systemDimension(context, "status_bar_height")

    fun getNavigationBarHeight(context: Context): Int = systemDimension(context, "navigation_bar_height")

    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    private fun systemDimension(context: Context, name: String): Int {
        val id = context.resources.getIdentifier(name, "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
