/*
 * Declares the Realm module that lists the eight model classes of this data layer's schema. A
 * class left out of the list is not part of a configuration built from this module.
 */
package com.lorvivia.data

import com.lorvivia.data.db.model.DbCollection
import com.lorvivia.data.db.model.DbCollectionImage
import com.lorvivia.data.db.model.DbImage
import com.lorvivia.data.db.model.DbImageCounter
import com.lorvivia.data.db.model.DbImageIndex
import com.lorvivia.data.db.model.DbImageVariation
import com.lorvivia.data.db.model.DbResolution
import com.lorvivia.data.db.model.DbShuffleKey
import io.realm.annotations.RealmModule

@RealmModule(
    classes = [DbCollection::class, DbCollectionImage::class, DbImage::class, DbImageCounter::class,
        DbImageIndex::class, DbImageVariation::class, DbResolution::class, DbShuffleKey::class]
)
class WallCraftDataModule
