/*
 * Turns database collection rows into domain Collection objects. Each nested image goes through
 * toCollectionImage, and the images keep their database list order.
 */
package com.lorvivia.data.repository.mapper

import com.lorvivia.data.db.model.DbCollection
import com.lorvivia.data.db.model.DbCollectionImage
import com.lorvivia.domian.Collection
import com.lorvivia.domian.CollectionImage

internal object CollectionMapper {

    internal fun toCollection(dbCollection: DbCollection): Collection {
        return Collection(
            id = dbCollection.id,
            name = dbCollection.name,
            images = dbCollection.images.map { toCollectionImage(it) }
        )
    }

    /**
     * Copies only the id and the file path.
     */
    fun toCollectionImage(dbCollectionImage: DbCollectionImage): CollectionImage {
        return CollectionImage(
            id = dbCollectionImage.id,
            filePath = dbCollectionImage.filePath
        )
    }
}
