package com.lorvivia.changer.lib

import com.lorvivia.data.db.migration.DbMigration
import io.realm.DynamicRealm
import io.realm.RealmMigration
import javax.inject.Provider

class DataMigration(
    private val migrations: Map<Long, Provider<DbMigration>>
) : RealmMigration {
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        // DynamicRealm exposes an editable schema
        var tempOldVersion = oldVersion + 1
        // Applies each step from oldVersion + 1 through newVersion in order. Versions with no
        // registered migration are skipped.
        while (tempOldVersion <= newVersion) {
            migrations[tempOldVersion]?.get()?.migrate(realm, tempOldVersion)
            tempOldVersion++
        }
    }
}
