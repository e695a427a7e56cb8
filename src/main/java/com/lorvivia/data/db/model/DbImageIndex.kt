/*
 * Realm rows that place each fetched image in one query's list. The query's filters are copied
 * onto every row, so a list is read back by matching those fields.
 */
package com.lorvivia.data.db.model

import com.lorvivia.data.api.ApiImage
import com.lorvivia.data.repository.Repository
import com.lorvivia.domian.ImageQuery
import io.realm.Realm
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * One image's place in one query's list: ids grow in the order the pages arrive, which is the feed's
 * order.
 */
open class DbImageIndex(
    @PrimaryKey var id: Int = 0,
    var imageId: Int = 0,
    var categoryId: Int = 0,
    var sort: String = "",
    var contentTypesFlags: Int = 0,
    var query: String? = null,
    var queryId: Int = -1,
    var userId: Long = 0,
    var platform: String? = null
) : RealmObject() {

    companion object {
        /**
         * An empty page gives an empty list; nextId is still called once.
         */
        fun makeList(realm: Realm, items: List<ApiImage>, imageQuery: ImageQuery): List<DbImageIndex> {
            // Only one nextId call is made per page, and ids run consecutively from it: firstId 41
            // with three items gives 41, 42 and 43, in the page's order.
            val firstId = Repository.nextId(DbImageIndex::class.java, realm)
            return items.mapIndexed { index, item ->
                DbImageIndex(
                    firstId + index,
                    item.id,
                    imageQuery.categoryId,
                    imageQuery.sort,
                    imageQuery.contentTypesFlags,
                    imageQuery.query,
                    imageQuery.queryId,
                    imageQuery.authorInfo?.authorId ?: 0,
                    imageQuery.platform
                )
            }
        }
    }
}
