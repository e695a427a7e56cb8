/*
 * Declares the application-wide Dagger graph: the listed modules supply its bindings, and each
 * @PerApplication binding is created once and kept for the component's life. It injects WallApp
 * through AndroidInjector, and the activity, fragment and receiver injectors are reached from
 * there.
 */
package com.lorvivia.changer.di

import com.lorvivia.changer.app.WallApp
import com.lorvivia.changer.di.module.AnalyticsModule
import com.lorvivia.changer.di.module.AppModule
import com.lorvivia.changer.di.module.CoroutineModule
import com.lorvivia.changer.di.module.GainModule
import com.lorvivia.changer.di.module.MigrationsModule
import com.lorvivia.changer.di.module.NetworkModule
import com.lorvivia.changer.di.module.RepoModule
import com.lorvivia.data.db.migration.DbMigration

import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjector
import dagger.android.support.AndroidSupportInjectionModule

import javax.inject.Provider

@PerApplication
@Component(
    modules = [AnalyticsModule::class,
        AppModule::class,
        RepoModule::class,
        MigrationsModule::class,
        NetworkModule::class,
        CoroutineModule::class,
        AndroidSupportInjectionModule::class,
        GainModule::class]
)
interface AppComponent : AndroidInjector<WallApp> {
    val versionMigrations: Map<Long, Provider<DbMigration>>

    @Component.Builder
    interface Builder {
        // The WallApp passed here is what AppModule binds as Context; build() throws if
        // application() was never called.
        @BindsInstance
        fun application(application: WallApp): Builder
        fun build(): AppComponent
    }
}
