/*
 * Reads and changes stored collections and their image lists through Realm queries. Reads go
 * through defaultQuery, while each write runs inside transactWhileDoBlock, whose block gets a
 * Realm r for both the lookup and the change and whose value becomes the method's result.
 */
package com.lorvivia.data.repository.dao

import com.lorvivia.data.db.model.DbCollection
import com.lorvivia.data.db.model.DbCollectionImage
import com.lorvivia.data.defaultQuery
import com.lorvivia.data.query
import com.lorvivia.data.transactWhileDoBlock
import io.realm.RealmResults
import io.realm.Sort

internal object CollectionDAO {
    /**
     * Sorted by id descending, so the highest id comes first.
     */
    fun getCollections(): RealmResults<DbCollection> = defaultQuery(DbCollection::class.java)
        .sort("id", Sort.DESCENDING).findAll()

    fun getCollection(id: Int): DbCollection? = defaultQuery(DbCollection::class.java)
        .equalTo("id", id).findFirst()

    fun getCollectionWithTransact(id: Int): DbCollection? = transactWhileDoBlock {
        getCollection(id)
    }

    fun hasCollections() = defaultQuery(DbCollection::class.java).count() > 0

    fun createCollection(name: String): DbCollection = transactWhileDoBlock { r ->
        r.copyToRealm(DbCollection(r, name))
    }

    /**
     * Returns false when no collection has this id, because deleteFirstFromRealm on an empty
     * result deletes nothing.
     */
    fun deleteCollection(id: Int): Boolean = transactWhileDoBlock { r ->
        query(r, DbCollection::class.java).equalTo("id", id)
            .findAll().deleteFirstFromRealm()
    }

    fun editCollectionName(id: Int, name: String) {
        transactWhileDoBlock { r ->
            query(r, DbCollection::class.java).equalTo("id", id)
                .findFirst()?.name = name
        }
    }

    /**
     * Yields null when the collection is missing, otherwise Unit.
     */
    fun addCollectionImage(collectionId: Int, filePath: String): Unit? = transactWhileDoBlock { r ->
        val collection = query(r, DbCollection::class.java)
            .equalTo("id", collectionId).findFirst()
        // Inserting at index 0 keeps the newest image at the front of the list.
        collection?.images?.add(0, DbCollectionImage(r, filePath))
    }

    /**
     * Null when the collection is missing, else whether any image with that id was removed.
     */
    fun deleteCollectionImage(collectionId: Int, id: Int): Boolean? = transactWhileDoBlock { r ->
        query(r, DbCollection::class.java).equalTo("id", collectionId)
            .findFirst()?.images?.removeIf { it.id == id }
    }

    fun getCollectionImage(collectionId: Int, id: Int): DbCollectionImage? = defaultQuery(DbCollection::class.java)
        .equalTo("id", collectionId)
        .findFirst()?.images?.firstOrNull { it.id == id }
}
