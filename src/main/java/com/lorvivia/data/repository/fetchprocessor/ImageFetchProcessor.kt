/*
 * Loads pages of images from the API for an ImageQuery, caches them in Realm and returns the
 * cached list as a Result. fetch picks an API call by category id and sort. Every path except the
 * empty single-image case ends in fetchAndStore, which skips the network when the cache already
 * covers the offset. Otherwise fetchAndStore loads through a StorageProcessorCallback and saves
 * inside a Realm transaction, where the counter is written before the images. activeQueries is
 * shared state that makes a second fetch of a query already being loaded return Loading, and
 * cleanAsync clears a query's cached index, shuffle key and counter on refresh.
 */
package com.lorvivia.data.repository.fetchprocessor

import com.lorvivia.data.DataPrefs
import com.lorvivia.data.FeedAnalytics
import com.lorvivia.data.Result
import com.lorvivia.data.api.ApiImage
import com.lorvivia.data.api.ApiImageType
import com.lorvivia.data.api.ApiPaginatedListResponse
import com.lorvivia.data.api.ApiService
import com.lorvivia.data.db.model.DbImage
import com.lorvivia.data.db.model.DbImageCounter
import com.lorvivia.data.db.model.DbImageIndex
import com.lorvivia.data.db.model.DbShuffleKey
import com.lorvivia.data.repository.PopularQueries
import com.lorvivia.data.repository.Repository
import com.lorvivia.data.repository.dao.ImageQueryDAO
import com.lorvivia.data.transactAsync
import com.lorvivia.data.transactWhileDoBlock
import com.lorvivia.data.query
import com.lorvivia.domian.Category
import com.lorvivia.domian.ChangerImage
import com.lorvivia.domian.Constants
import com.lorvivia.domian.FetchPoint
import com.lorvivia.domian.Image
import com.lorvivia.domian.ImageQuery
import com.lorvivia.domian.ImageType
import com.lorvivia.domian.Resolution

import io.realm.Realm

import java.util.LinkedList

import kotlinx.coroutines.Deferred

class ImageFetchProcessor(
    private val dataPrefs: DataPrefs,
    private val apiService: ApiService
) {
    /**
     * Queries with a network load in progress; membership is checked with ImageQuery equality,
     * entries are added only in fetchAndStore and removed in its finally block.
     */
    private val activeQueries = arrayListOf<ImageQuery>()

    /**
     * Any value other than "ru" selects the English popular-query map.
     */
    var lang = "en"

    // True when the cache already holds the whole list or at least 60 images past the offset
    fun hasEnoughImages(imageQuery: ImageQuery, offset: Int): Boolean {
        // Example: offset 40, 100 cached, total 500 gives 100 >= 100, so true; a total of 0 always
        // gives false, so an empty counter forces a load.
        return transactWhileDoBlock {
            val count = ImageQueryDAO.getImagesCount(imageQuery)
            val totalCount = ImageQueryDAO.getTotalCount(imageQuery)
            (count == totalCount.toLong() || count >= (offset + 60)) && totalCount > 0
        }
    }

    /**
     * Check that fetchAndStore uses to decide whether to call the network.
     */
    fun isSufficientlyCached(imageQuery: ImageQuery, offset: Int): Boolean =
        hasEnoughImages(imageQuery, offset)

    private suspend fun processCategoryBestsellersFetch(
        imageQuery: ImageQuery,
        offset: Int,
        fetchPoint: FetchPoint
    ): Result<List<Image>> {
        // Saves in one inline transaction in the same order as DefaultSaver: counter, then images.
        return fetchAndStore(imageQuery, offset, fetchPoint, object : StorageProcessorCallback {

            override suspend fun load(): ApiPaginatedListResponse<ApiImage> =
                apiService.getBestsellersImagesAsync(
                    imageQuery.categoryId,
                    offset,
                    Repository.mapContentTypes(imageQuery.contentTypesFlags),
                    imageQuery.platform
                ).await()

            override suspend fun saveItems(response: ApiPaginatedListResponse<ApiImage>) {
                transactAsync(Unit) {
                    saveImageCounter(it, response.count, imageQuery)
                    saveImages(it, response, imageQuery)
                }.await()
            }
        })
    }

    private suspend fun processCategoryFetch(
        imageQuery: ImageQuery,
        isRefresh: Boolean,
        offset: Int,
        age: Int?,
        fetchPoint: FetchPoint
    ): Result<List<Image>> {
        // Only "rating" passes age to the API; every other non-special sort uses the same call
        // without it.
        return when (imageQuery.sort) {
            "bestsellers" -> processCategoryBestsellersFetch(imageQuery, offset, fetchPoint)
            "random" -> processCategoryRandomFetch(imageQuery, offset, fetchPoint)
            "rating" -> processDefaultFetch(imageQuery, offset, fetchPoint) {
                apiService.getCategoryImagesAsync(
                    imageQuery.categoryId,
                    imageQuery.sort,
                    offset,
                    Repository.mapContentTypes(imageQuery.contentTypesFlags),
                    age,
                    platform = imageQuery.platform
                ).await()
            }
            else -> processDefaultFetch(imageQuery, offset, fetchPoint) {
                apiService.getCategoryImagesAsync(
                    imageQuery.categoryId,
                    imageQuery.sort,
                    offset,
                    Repository.mapContentTypes(imageQuery.contentTypesFlags),
                    platform = imageQuery.platform
                ).await()
            }
        }
    }

    private suspend fun processCategoryRandomFetch(
        imageQuery: ImageQuery,
        offset: Int,
        fetchPoint: FetchPoint
    ): Result<List<Image>> {
        // Uses RandomSaver so the response's shuffle key is stored along with the counter and
        // images.
        return fetchAndStore(imageQuery, offset, fetchPoint, object : StorageProcessorCallback {

            override suspend fun load(): ApiPaginatedListResponse<ApiImage> =
                apiService.getCategoryImagesAsync(
                    imageQuery.categoryId,
                    imageQuery.sort,
                    offset,
                    Repository.mapContentTypes(imageQuery.contentTypesFlags),
                    platform = imageQuery.platform
                ).await()

            override suspend fun saveItems(response: ApiPaginatedListResponse<ApiImage>) {
                transactAsync(Unit, RandomSaver(response, imageQuery, this@ImageFetchProcessor)).await()
            }
        })
    }

    /**
     * The caller supplies the API call as getResponse; saving always goes through DefaultSaver.
     */
    private suspend fun processDefaultFetch(
        imageQuery: ImageQuery, offset: Int, fetchPoint: FetchPoint, getResponse: suspend () -> ApiPaginatedListResponse<ApiImage>
    ): Result<List<Image>> {
        return fetchAndStore(imageQuery, offset, fetchPoint, object : StorageProcessorCallback {

            override suspend fun load(): ApiPaginatedListResponse<ApiImage> = getResponse()

            override suspend fun saveItems(response: ApiPaginatedListResponse<ApiImage>) {
                transactAsync(Unit, DefaultSaver(response, imageQuery, this@ImageFetchProcessor)).await()
            }
        })
    }

    suspend fun fetch(
        imageQuery: ImageQuery, isRefresh: Boolean,
        offset: Int, age: Int? = null, fetchPoint: FetchPoint = FetchPoint.FEED
    ): Result<List<Image>> {
        // The guard runs before the refresh, so a refresh of a query that is already loading
        // returns Loading without clearing anything.
        if (imageQuery in activeQueries) {
            return Result.Loading
        }
        if (isRefresh) {
            // Awaited so the cache check in fetchAndStore runs against the cleared data and not
            // the old pages.
            cleanAsync(imageQuery).await()
        }
        // A refresh always restarts from the first page; for example, offset 60 with isRefresh
        // true becomes 0.
        val currentOffset = if (isRefresh) 0 else offset
        FeedAnalytics.startFetch()
        return when (imageQuery.categoryId) {
            Constants.CATEGORY_ID_SIMILAR -> {
                processDefaultFetch(
                    imageQuery,
                    currentOffset,
                    fetchPoint
                ) {
                    apiService.getSimilarAsync(
                        imageQuery.queryId,
                        currentOffset,
                        Repository.mapContentTypes(imageQuery.contentTypesFlags)
                    ).await()
                }
            }
            -3 -> { // single image
                if (imageQuery.queryId == -1) {
                    Result.Success(emptyList())
                } else {
                    processDefaultFetch(
                        imageQuery,
                        currentOffset,
                        fetchPoint
                    ) {
                        apiService.getImageByIdAsync(
                            imageQuery.queryId,
                            Repository.mapContentTypes(imageQuery.contentTypesFlags)
                        ).await()
                    }
                }
            }
            // Takes the same category path as any other id.
            Constants.CATEGORY_ID_ALL -> {
                processCategoryFetch(imageQuery, isRefresh, currentOffset, age, fetchPoint)
            }
            else -> processCategoryFetch(imageQuery, isRefresh, currentOffset, age, fetchPoint)
        }
    }

    /**
     * Runs load and then saveItems only when the cache is short. It returns the whole cached list
     * for the query rather than only the new page.
     */
    suspend fun fetchAndStore(
        imageQuery: ImageQuery,
        offset: Int,
        fetchPoint: FetchPoint,
        callback: StorageProcessorCallback
    ): Result<List<Image>> {
        var success = false
        try {
            // On a cache hit the query is never added to activeQueries and no request is made.
            success = if (isSufficientlyCached(imageQuery, offset)) {
                false
            } else {
                // Added before the network call, so a concurrent fetch of the same query gets
                // Loading while this load runs.
                activeQueries += imageQuery
                val response = callback.load()
                callback.saveItems(response)
                true
            }
            FeedAnalytics.feedLoaded(
                imageQuery,
                offset,
                success,
                fetchPoint,
                userContentType = getTypeOfUserContent(imageQuery)
            )
            // The second argument is true when the list came only from the cache.
            return Result.Success(
                ImageQueryDAO.imagesFrom(imageQuery),
                !success
            )
        } catch (e: Throwable) {
            // Any failure from the cache check, load or save is reported to analytics and returned
            // as Result.Error instead of thrown.
            FeedAnalytics.feedError(imageQuery, offset, e, fetchPoint, userContentType = getTypeOfUserContent(imageQuery))
            return Result.Error(e)
        } finally {
            // Runs on every exit path; removing a query that was never added has no effect.
            activeQueries.remove(imageQuery)
        }
    }

    fun getTypeOfUserContent(imageQuery: ImageQuery): String? {
        // Returns null for every query, so the analytics calls always receive a null user content
        // type.
        return null
    }

    /**
     * Copies the values of the selected map; their order follows the HashMap's iteration, not any
     * ranking.
     */
    fun getPopularIdList(): LinkedList<Int> {
        return LinkedList(
            if (lang == "ru") PopularQueries.ruMap.values
            else PopularQueries.enMap.values
        )
    }

    fun getPopularMap(): HashMap<String, Int> {
        return if (lang == "ru") PopularQueries.ruMap else PopularQueries.enMap
    }

    fun saveImages(realm: Realm, response: ApiPaginatedListResponse<ApiImage>, imageQuery: ImageQuery, count: Int? = null) {
        // The count is read through the DAO, not through the realm passed in.
        val total = ImageQueryDAO.getImagesCount(imageQuery)
        // Writes only when fewer images are cached than the expected total: with 40 cached and a
        // total of 100 the page is written, but with 100 cached it is skipped. Passing count
        // overrides response.count.
        if (total < (count ?: response.count)) {
            // The response time is recorded only when a write happens.
            dataPrefs.lastRequestTime = response.response_time
            realm.insertOrUpdate(response.items.map { DbImage(it) })
            // Images are inserted first, then the index rows that tie them to this query.
            realm.insertOrUpdate(DbImageIndex.makeList(realm, response.items, imageQuery))
        }
    }

    suspend fun processChangerCategories(page: Int): List<Category> {
        // The page is sent as the offset page * 200, the page's size.
        return apiService.categoriesAsync(
            newTimeFrom = null,
            page = page,
            types = Repository.mapContentTypes(3)
        )
            .await().items.map {
                Category(it.id, it.title)
            }
    }

    /**
     * Always asks for the first page sorted by rating, capped by limit.
     */
    suspend fun processChangerCategoryFetch(categoryId: Int, limit: Int): List<ChangerImage> =
        apiService.getCategoryImagesAsync(
            categoryId,
            "rating",
            0,
            Repository.mapContentTypes(3),
            limit = limit
        ).await().items.map {
            // getValue throws if an item has no portrait variation, which fails the whole call.
            val variation = it.variations.getValue(ApiImageType.PORTRAIT)
            ChangerImage(
                Image(
                    it.id,
                    variation.url,
                    ImageType.PORTRAIT
                ),
                Resolution(
                    variation.resolution.width,
                    variation.resolution.height
                )
            )
        }

    companion object {

        /**
         * Deletes every index row for the query but only the first matching shuffle key and
         * counter. Image rows themselves are kept.
         */
        fun cleanAsync(imageQuery: ImageQuery): Deferred<Unit> {
            return transactAsync(Unit) {
                ImageQueryDAO.processImageIndexQuery(it, imageQuery).findAll().deleteAllFromRealm()
                query(it, DbShuffleKey::class.java).equalTo("id", imageQuery.categoryId).findAll().deleteFirstFromRealm()

                ImageQueryDAO.processCounterQuery(it, imageQuery).findAll().deleteFirstFromRealm()
            }
        }

        /**
         * Reuses an existing counter's id, so insertOrUpdate overwrites the stored row instead of
         * adding a second counter for the query.
         */
        fun saveImageCounter(realm: Realm, count: Int, imageQuery: ImageQuery) {
            val dbImageCounter = ImageQueryDAO.processCounterQuery(realm, imageQuery).findFirst()
            realm.insertOrUpdate(
                if (dbImageCounter != null) DbImageCounter(dbImageCounter.id, count, imageQuery)
                else DbImageCounter(realm, count, imageQuery)
            )
        }
    }

    /**
     * fetchAndStore calls load and then saveItems with its result; an exception from either
     * becomes Result.Error.
     */
    interface StorageProcessorCallback {
        suspend fun load(): ApiPaginatedListResponse<ApiImage>
        suspend fun saveItems(response: ApiPaginatedListResponse<ApiImage>)
    }
}
