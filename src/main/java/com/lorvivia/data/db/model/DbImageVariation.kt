/*
 * Realm record of one image variation, built from the API's variation, together with its
 * resolution record.
 */
package com.lorvivia.data.db.model

import com.lorvivia.data.api.ApiImageType
import com.lorvivia.data.api.ApiVariation
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * One variation of an image; the id is "<imageId>_<type stringName>".
 */
open class DbImageVariation(
    @PrimaryKey var id: String = "",
    var url: String = "",
    var resolution: DbResolution? = null
) : RealmObject() {

    /**
     * The resolution gets the same key, so each variation pairs with exactly one resolution; image
     * 7's PORTRAIT gives 7_portrait for both.
     */
    constructor(imageId: Int, type: ApiImageType, variation: ApiVariation) : this(
        "${imageId}_${type.stringName}",
        variation.url,
        DbResolution("${imageId}_${type.stringName}", variation.resolution.width, variation.resolution.height)
    )
}
