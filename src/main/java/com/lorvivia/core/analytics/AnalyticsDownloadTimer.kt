package com.lorvivia.core.analytics

import android.content.Context

/**
 * The app-wide timer of wallpaper downloads that the download receiver is given.
 */
class AnalyticsDownloadTimer(context: Context)
