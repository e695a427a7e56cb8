/*
 * Maps each wallpaper target to its WallpaperManager flag and an analytics label, where BOTH is
 * the two flags combined with bitwise or.
 */
package com.lorvivia.changer.model

import android.app.WallpaperManager

enum class ChangerScreen(val flag: Int, val analyticsName: String) {
    HOME(WallpaperManager.FLAG_SYSTEM, "home"),
    LOCK(WallpaperManager.FLAG_LOCK, "lock"),
    BOTH(WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK, "both");

    companion object {
        /**
         * Only an exact flag value matches, and any other value returns null.
         */
        fun findScreen(flag: Int) = values().find { it.flag == flag }
    }
}
