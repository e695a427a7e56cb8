/*
 * Pairs a WallpaperChangerManager type with a category id that may be null.
 */
package com.lorvivia.changer.model

import com.lorvivia.changer.lib.changer.WallpaperChangerManager

data class ChangerTypedCategory(var type: WallpaperChangerManager.Companion.Type, var categoryId: Int?)
