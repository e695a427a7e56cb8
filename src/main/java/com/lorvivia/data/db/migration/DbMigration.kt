package com.lorvivia.data.db.migration

import io.realm.DynamicRealm

/**
 * The schema change that brings the database to one version.
 */
interface DbMigration {
    fun migrate(realm: DynamicRealm, version: Long)
}
