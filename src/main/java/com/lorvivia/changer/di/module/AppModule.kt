/*
 * Binds the application as Context and declares the Android injectors the app uses, each
 * generating a subcomponent of AppComponent.
 */
package com.lorvivia.changer.di.module

import android.content.Context

import com.lorvivia.changer.app.WallApp
import com.lorvivia.changer.di.PerActivity
import com.lorvivia.changer.feature.main.MainActivity
import com.lorvivia.changer.lib.task.DownloadReceiver
import com.lorvivia.changer.ui.BaseActivity

import dagger.Binds
import dagger.Module
import dagger.android.AndroidInjectionModule
import dagger.android.ContributesAndroidInjector

@Module(includes = [AndroidInjectionModule::class])
internal abstract class AppModule {

    /**
     * Every Context injected in the graph is this WallApp, never an activity.
     */
    @Binds
    internal abstract fun bindContext(application: WallApp): Context

    @ContributesAndroidInjector
    internal abstract fun baseActivity(): BaseActivity

    /**
     * Scoped per activity, so the two value modules give each MainActivity one state stack and one
     * image holder, shared with its fragments.
     */
    @PerActivity
    @ContributesAndroidInjector(
        modules = [
            MainActivityModuleCore::class,
            MainActivityValuesModule::class
        ]
    )
    internal abstract fun mainActivity(): MainActivity


    @ContributesAndroidInjector
    internal abstract fun downloadReceiver(): DownloadReceiver
}
