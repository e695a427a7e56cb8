/*
 * Turns an ImageQuery into Realm queries over DbImageIndex and DbImageCounter rows. Both query
 * builders apply the same filters, so the index rows and the counter row describe one result set;
 * the three public methods open the default Realm, run a built query and close it with use.
 */
package com.lorvivia.data.repository.dao

import com.lorvivia.data.db.model.DbImageCounter
import com.lorvivia.data.db.model.DbImageIndex
import com.lorvivia.data.query
import com.lorvivia.domian.Image
import com.lorvivia.domian.ImageQuery
import com.lorvivia.domian.ImageType
import io.realm.Realm
import io.realm.RealmQuery
import io.realm.Sort

internal object ImageQueryDAO {

    /**
     * Counts matching index rows, whereas getTotalCount reads totalCount from the matching counter
     * row and gives 0 when none exists.
     */
    fun getImagesCount(imageQuery: ImageQuery): Long {
        return Realm.getDefaultInstance().use { processImageIndexQuery(it, imageQuery).count() }
    }

    fun getTotalCount(imageQuery: ImageQuery): Int {
        return Realm.getDefaultInstance().use { realm ->
            processCounterQuery(realm, imageQuery).findFirst()?.totalCount ?: 0
        }
    }

    fun imagesFrom(
        imageQuery: ImageQuery,
        imageType: ImageType = ImageType.PREVIEW
    ): List<Image> {
        // Index rows come back in ascending id order and map to their imageId; ids without a
        // stored variation for imageType are dropped by mapNotNull.
        return Realm.getDefaultInstance().use { realm ->
            processImageIndexQuery(realm, imageQuery)
                .sort("id", Sort.ASCENDING).findAll()
                .map { it.imageId }
                .mapNotNull { ImageDAO.imageFrom(it, imageType) }
        }
    }

    internal fun imageFrom(imageQuery: ImageQuery, imageId: Int): DbImageIndex? {
        return processImageIndexQuery(
            Realm.getDefaultInstance(), imageQuery
        ).equalTo("imageId", imageId).findFirst()
    }

    /**
     * Base filters are categoryId, sort and contentTypesFlags; the rest are added only when set.
     * With query null, queryId -1, authorId 0 and platform null, just the three base filters
     * apply.
     */
    internal fun processCounterQuery(realm: Realm, imageQuery: ImageQuery): RealmQuery<DbImageCounter> {
        with(
            query(realm, DbImageCounter::class.java)
                .equalTo("categoryId", imageQuery.categoryId)
                .equalTo("sort", imageQuery.sort)
                .equalTo("contentTypesFlags", imageQuery.contentTypesFlags)
        ) {
            imageQuery.query?.let { equalTo("query", imageQuery.query) }
            if (imageQuery.queryId != -1) equalTo("queryId", imageQuery.queryId)
            // authorInfo must be non-null here or the !! throws; an authorId of 0 adds no user
            // filter.
            if (imageQuery.authorInfo!!.authorId != 0L) {
                equalTo("userId", imageQuery.authorInfo!!.authorId)
            }
            imageQuery.platform?.let { platform -> equalTo("platform", platform) }
            return this
        }
    }

    /**
     * Must keep the same filters as processCounterQuery so counts and index rows refer to the same
     * query.
     */
    internal fun processImageIndexQuery(realm: Realm, imageQuery: ImageQuery): RealmQuery<DbImageIndex> {
        with(
            query(
                realm,
                DbImageIndex::class.java
            ).equalTo("categoryId", imageQuery.categoryId).equalTo("sort", imageQuery.sort)
                .equalTo("contentTypesFlags", imageQuery.contentTypesFlags)
        ) {
            imageQuery.query?.let { equalTo("query", imageQuery.query) }
            if (imageQuery.queryId != -1) equalTo("queryId", imageQuery.queryId)
            if (imageQuery.authorInfo!!.authorId != 0L) {
                equalTo("userId", imageQuery.authorInfo!!.authorId)
            }
            imageQuery.platform?.let { platform ->
                equalTo("platform", platform)
            }
            return this
        }
    }
}
