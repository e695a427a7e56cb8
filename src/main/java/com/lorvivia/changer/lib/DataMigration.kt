/*
 * Runs each registered migration step in order, from the version after oldVersion through
 * newVersion, and skips versions with no entry; for example, 3→5 runs steps 4 and 5.
 */
package com.lorvivia.changer.lib

import com.lorvivia.data.db.migration.DbMigration
import io.realm.DynamicRealm
import io.realm.RealmMigration
import javax.inject.Provider

class DataMigration(
    private val migrations: Map<Long, Provider<DbMigration>>
) : RealmMigration {
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        var version = oldVersion + 1
        while (version <= newVersion) {
            migrations[version]?.get()?.migrate(realm, version)
            version++
        }
    }
}
