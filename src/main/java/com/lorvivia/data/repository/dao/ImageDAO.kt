/*
 * Builds domain Image and ImageInfo values from stored image rows. imageFrom needs a stored
 * variation for the id and type, then copies counts and links from getImageInfo onto it.
 */
package com.lorvivia.data.repository.dao

import com.lorvivia.data.db.model.DbImage
import com.lorvivia.data.db.model.DbImageVariation
import com.lorvivia.data.defaultQuery
import com.lorvivia.domian.Image
import com.lorvivia.domian.ImageInfo
import com.lorvivia.domian.ImageType

internal object ImageDAO {
    /**
     * Returns null when no variation exists; info is copied only onto an image that was built.
     */
    fun imageFrom(id: Int, imageType: ImageType): Image? {
        var image: Image? = null
        variation(id, imageType)?.let { image = Image(id, it.url, imageType) }
        getImageInfo(id)?.let {
            image?.downloadsCount = it.downloads
            image?.favoritesCount = it.favorites
            image?.nft_links = it.nft_links
        }
        return image
    }

    fun getImageInfo(id: Int): ImageInfo? {
        var info: ImageInfo? = null
        defaultQuery(DbImage::class.java).equalTo("id", id).findFirst()?.let {
            info = ImageInfo(
                id,
                it.description,
                it.author,
                it.license,
                it.source,
                it.downloads,
                it.user_id,
                it.nft_links?.toList(),
                it.favorites
            )
        }
        return info
    }

    /**
     * Return string like `open` or `exclusive` that can be sent to analytics
     */
    fun getWallpaperAnalyticsType(imageId: Int): String {
        val dbType = defaultQuery(DbImage::class.java).equalTo("id", imageId).findFirst()?.type
        // A stored type of 2 gives "exclusive"; any other type, or no matching row, gives "open".
        return if (dbType == 2) "exclusive" else "open"
    }

    /**
     * Variation ids join the image id and the type's stringName, so id 42 with a stringName of s
     * is looked up as "42_s".
     */
    internal fun variation(id: Int, imageType: ImageType): DbImageVariation? = defaultQuery(DbImageVariation::class.java)
        .equalTo("id", "${id}_${imageType.stringName}").findFirst()
}
