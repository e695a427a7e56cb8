/*
 * Gives the application graph one shared AnalyticsDownloadTimer, built from the bound application
 * Context.
 */
package com.lorvivia.changer.di.module

import android.content.Context

import com.lorvivia.changer.di.PerApplication
import com.lorvivia.core.analytics.AnalyticsDownloadTimer

import dagger.Module
import dagger.Provides

@Module
class AnalyticsModule {

    /**
     * Built on first request, then reused.
     */
    @Provides
    @PerApplication
    internal fun analyticsDownloadTimer(context: Context) : AnalyticsDownloadTimer {
        return AnalyticsDownloadTimer(context)
    }

}
