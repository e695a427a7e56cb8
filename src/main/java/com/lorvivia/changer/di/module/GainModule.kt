/*
 * Provides one Ads object for the whole app, built from the WallApp instance and Status.AD.
 */
package com.lorvivia.changer.di.module

import com.lorvivia.ads.Ads
import com.lorvivia.ads.data.Status
import com.lorvivia.changer.app.WallApp
import com.lorvivia.changer.di.PerApplication

import dagger.Module
import dagger.Provides

@Module
class GainModule {

    @Provides
    @PerApplication
    internal fun provideAds(context: WallApp) : Ads {
        return Ads(context, Status.AD)
    }

}
