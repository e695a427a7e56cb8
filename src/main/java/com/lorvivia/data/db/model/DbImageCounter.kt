/*
 * Realm record of the total count the server gave for one query. It copies the query's filter
 * fields, so the count can be matched to the same filters later.
 */
package com.lorvivia.data.db.model

import com.lorvivia.data.repository.Repository
import com.lorvivia.domian.ImageQuery
import io.realm.Realm
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * The server's total count for one query, with the query's filter fields.
 */
open class DbImageCounter(
    @PrimaryKey var id: Int = 0,
    var totalCount: Int = 0,
    var categoryId: Int = 0,
    var sort: String = "",
    var contentTypesFlags: Int = 0,
    var query: String? = null,
    var queryId: Int = -1,
    var userId: Long = 0,
    var platform: String? = null
) : RealmObject() {

    /**
     * A query without author info stores userId 0, the same value as the default.
     */
    constructor(id: Int, count: Int, imageQuery: ImageQuery) : this(
        id,
        count,
        imageQuery.categoryId,
        imageQuery.sort,
        imageQuery.contentTypesFlags,
        imageQuery.query,
        imageQuery.queryId,
        imageQuery.authorInfo?.authorId ?: 0,
        imageQuery.platform
    )

    /**
     * The primary key comes from Repository.nextId for this class in the given realm.
     */
    constructor(realm: Realm, count: Int, imageQuery: ImageQuery) :
        this(Repository.nextId(DbImageCounter::class.java, realm), count, imageQuery)
}
