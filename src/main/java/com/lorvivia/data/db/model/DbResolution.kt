package com.lorvivia.data.db.model

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * The size of one variation, keyed like it.
 */
open class DbResolution(
    @PrimaryKey var id: String = "",
    var width: Int = 0,
    var height: Int = 0
) : RealmObject()
