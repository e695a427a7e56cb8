package com.lorvivia.data.db.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * The server's shuffle key of a category's random order; the id is the category id.
 */
open class DbShuffleKey(
    @PrimaryKey var id: Int = 0,
    var key: Int = 0
) : RealmObject()
