/*
 * Registers database migrations into AppComponent.versionMigrations, keyed by version number.
 */
package com.lorvivia.changer.di.module

import com.lorvivia.data.db.migration.Db0Migration
import com.lorvivia.data.db.migration.DbMigration

import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import dagger.multibindings.LongKey

@Module
class MigrationsModule {

    @IntoMap
    @LongKey(0)
    @Provides
    internal fun provideVersion0Migration() : DbMigration {
        return Db0Migration()
    }
}
