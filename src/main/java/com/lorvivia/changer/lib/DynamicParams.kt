/*
 * Keeps process-wide display sizes and a UI language code, recomputed from a Context by
 * resetParams. Each reset measures the grid cell size, the real display size, the wallpaper target
 * size and the locale language. Any value that differs is copied into the shared objects, and
 * changeListener is called if anything changed, except on the first reset. The Glide option
 * getters are rebuilt from the current sizes on every read, so they follow later resets.
 */
package com.lorvivia.changer.lib

import android.app.WallpaperManager
import android.content.Context
import android.graphics.Point
import android.view.WindowManager
import com.bumptech.glide.request.RequestOptions
import com.lorvivia.changer.R
import com.lorvivia.domian.Lang
import com.lorvivia.domian.Resolution

object DynamicParams {
    /**
     * The three Resolution values are never replaced, only updated through set, so a caller
     * holding one of them sees later resets; getters lock on this object, as resetParams does.
     */
    @get:Synchronized
    val previewSize = Resolution()
    @get:Synchronized
    val screenSize = Resolution()
    @get:Synchronized
    val realScreenSize = Resolution()
    @get:Synchronized
    var lang = "en"
        private set

    private var firstRun = true
    var changeListener: (() -> Unit)? = null

    val previewOptions
        get() = createOptions(previewSize)
    val screenOptions
        get() = createOptions(screenSize)
    /**
     * Width over height as floats; for example 1080 by 1920 gives 0.5625.
     */
    val screenRatio
        get() = screenSize.width.toFloat() / screenSize.height.toFloat()

    @Synchronized
    fun resetParams(context: Context) {
        var change = false

        val newPreviewSize = getColumnSize(context)
        if (newPreviewSize != previewSize) {
            change = true
            previewSize.set(newPreviewSize.width, newPreviewSize.height)
        }

        val newScreenSize = readRealScreenSize(context)
        if (newScreenSize != screenSize) {
            change = true
            screenSize.set(newScreenSize.width, newScreenSize.height)
        }

        val newRealScreenSize = getWallpaperResolution(context)
        if (newRealScreenSize != realScreenSize) {
            change = true
            realScreenSize.set(newRealScreenSize.width, newRealScreenSize.height)
        }

        val newLang = detectLang(context)
        if (newLang != lang) {
            change = true
            lang = newLang
        }

        // The listener is skipped on the very first reset
        if (!firstRun and change) {
            changeListener?.invoke()
        } else {
            // Any call that does not fire the listener clears firstRun, so from the second reset
            // on every change fires it.
            firstRun = false
        }
    }

    private fun getColumnSize(context: Context): Resolution {
        val realScreenSize = readRealScreenSize(context)

        // Spacing is doubled for both outer edges; with 1080 px width, 8 px spacing and a span
        // count of 3, the width is (1080 - 16) / 3 = 354 in integer division.
        val columnSpacing = context.resources.getDimensionPixelSize(R.dimen.column_spacing) * 2
        val width = (realScreenSize.width - columnSpacing) / WallGridLayoutManager.SPAN_COUNT
        // Keeps the screen's aspect ratio; multiplying before dividing keeps integer precision,
        // e.g. 354 * 1920 / 1080 = 629.
        val height = width * realScreenSize.height / realScreenSize.width
        return Resolution(width, height)
    }

    private fun readRealScreenSize(context: Context): Resolution {
        val size = Point()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // If there is no default display, the point stays at its initial values.
        windowManager.defaultDisplay?.getRealSize(size)

        return Resolution(size.x, size.y)
    }

    private fun getWallpaperResolution(context: Context): Resolution {
        val size = Point()
        val resolution = Resolution()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getRealSize(size)
        resolution.height = WallpaperManager.getInstance(context).desiredMinimumHeight
        // The width is derived from the wallpaper manager's minimum height and the display's
        // aspect ratio, so 1920 high on a 1080 by 1920 display gives 1080.
        resolution.width = (resolution.height * (size.x.toFloat() / size.y.toFloat())).toInt()

        return resolution
    }

    /**
     * Uses only the first locale's language and falls back to "en" when Lang.LANGUAGES does not
     * list it.
     */
    private fun detectLang(context: Context): String {
        val localeLang = context.resources.configuration.locales[0].language
        Lang.LANGUAGES.forEach {
            if (localeLang == it) {
                return localeLang
            }
        }
        return "en"
    }

    /**
     * Same lookup as detectLang, but checked against Lang.API_LANGUAGES and not cached in lang.
     */
    fun getApiLang(context: Context): String {
        val localeLang = context.resources.configuration.locales[0].language
        Lang.API_LANGUAGES.forEach {
            if (localeLang == it) {
                return localeLang
            }
        }
        return "en"
    }

    fun getCategoriesApiLang(context: Context): String {
        val localeLang = context.resources.configuration.locales[0].language
        Lang.CATEGORIES_API_LANGUAGES.forEach {
            if (localeLang == it) {
                return localeLang
            }
        }
        return "en"
    }

    /**
     * A fresh RequestOptions each call, with the placeholder image and a fixed target size in
     * pixels.
     */
    private fun createOptions(size: Resolution) = RequestOptions()
        .placeholder(R.drawable.img_placeholder)
        .override(size.width, size.height)
}
