/*
 * Realm transaction body for non-random fetches, run through transactAsync: it stores the
 * response's total count in the query's counter first, then has the processor save the page of
 * images.
 */
package com.lorvivia.data.repository.fetchprocessor

import com.lorvivia.data.api.ApiImage
import com.lorvivia.data.api.ApiPaginatedListResponse
import com.lorvivia.domian.ImageQuery

import io.realm.Realm

class DefaultSaver(
    private val response: ApiPaginatedListResponse<ApiImage>,
    private val query: ImageQuery,
    private val processor: ImageFetchProcessor
) : (Realm) -> Unit {
    override fun invoke(realm: Realm) {
        saveFetchResult(realm)
    }

    private fun saveFetchResult(realm: Realm) {
        ImageFetchProcessor.saveImageCounter(realm, response.count, query)
        processor.saveImages(realm, response, query)
    }
}
