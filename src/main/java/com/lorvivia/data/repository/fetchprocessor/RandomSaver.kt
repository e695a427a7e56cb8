/*
 * Realm transaction body for random-sorted fetches: it stores the response's shuffle key for the
 * category, then the counter, then the images through the processor.
 */
package com.lorvivia.data.repository.fetchprocessor

import com.lorvivia.data.api.ApiImage
import com.lorvivia.data.api.ApiPaginatedListResponse
import com.lorvivia.data.db.model.DbShuffleKey
import com.lorvivia.domian.ImageQuery

import io.realm.Realm

class RandomSaver(
    private val response: ApiPaginatedListResponse<ApiImage>,
    private val query: ImageQuery,
    private val processor: ImageFetchProcessor
) : (Realm) -> Unit {
    override fun invoke(realm: Realm) {
        saveFetchResult(realm)
    }

    private fun saveFetchResult(realm: Realm) {
        // A null shuffle key leaves any stored key unchanged; otherwise the key is converted with
        // toInt before saving.
        response.shuffle_key?.let {
            realm.insertOrUpdate(DbShuffleKey(query.categoryId, it.toInt()))
        }
        ImageFetchProcessor.saveImageCounter(realm, response.count, query)
        processor.saveImages(realm, response, query)
    }
}
