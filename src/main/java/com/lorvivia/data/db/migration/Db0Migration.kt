package com.lorvivia.data.db.migration

import io.realm.DynamicRealm

/**
 * Version 0 is the first schema: there is nothing older to change.
 */
class Db0Migration : DbMigration {
    override fun migrate(realm: DynamicRealm, version: Long) = Unit
}
