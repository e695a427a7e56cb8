/*
 * Declares the HTTP endpoints for listing categories and images as Retrofit interface methods,
 * whose parameters become query strings under the ApiConstants keys. Every listing call sends
 * screen width, height and language and returns a Deferred paginated response, so the Retrofit
 * instance needs a call adapter for Deferred. The popularity report alone returns a plain Call.
 * Retrofit leaves out any query parameter whose value is null, so a null default sends nothing,
 * and it repeats a key once for each element of an array argument.
 */
package com.lorvivia.data.api

import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface WallCraftService {

    /**
     * offset is always sent, while limit, types and newTimeFrom may be null and then drop out of
     * the URL.
     */
    @GET("categories")
    fun categories(
        @Query(ApiConstants.SCREEN_WIDTH) screenWidth: Int,
        @Query(ApiConstants.SCREEN_HEIGHT) screenHeight: Int,
        @Query(ApiConstants.LANG) lang: String,
        @Query(ApiConstants.LIMIT) limit: Int?,
        @Query(ApiConstants.TYPES) types: Array<String>?,
        @Query(ApiConstants.OFFSET) offset: Int,
        @Query(ApiConstants.NEW_TIME_FROM) newTimeFrom: String?
    ): Deferred<ApiPaginatedListResponse<ApiCategory>>

    /**
     * Pages by lastPublishedId instead of an offset. uploaderTypes is non-null, but an empty array
     * still adds no key.
     */
    @GET("images/new")
    fun newImages(
        @Query(ApiConstants.SCREEN_WIDTH) screenWidth: Int,
        @Query(ApiConstants.SCREEN_HEIGHT) screenHeight: Int,
        @Query(ApiConstants.LANG) lang: String,
        @Query(ApiConstants.LIMIT) limit: Int?,
        @Query(ApiConstants.COST_VARIANT) costVariant: String? = null,
        @Query(ApiConstants.LAST_PUBLISHED_ID) lastPublishedId: Long? = null,
        @Query(ApiConstants.UPLOADER_TYPES) uploaderTypes: Array<String>
    ): Deferred<ApiPaginatedListResponse<ApiImage>>

    /**
     * query is marked encoded, so Retrofit inserts it exactly as given and the caller must
     * percent-encode it. sort is required here.
     */
    @GET("images")
    fun imagesSearch(
        @Query(ApiConstants.SCREEN_WIDTH) screenWidth: Int,
        @Query(ApiConstants.SCREEN_HEIGHT) screenHeight: Int,
        @Query(ApiConstants.LANG) lang: String,
        @Query(ApiConstants.LIMIT) limit: Int?,
        @Query(ApiConstants.TYPES) types: Array<String>?,
        @Query(ApiConstants.OFFSET) offset: Int,
        @Query(value = ApiConstants.QUERY, encoded = true) query: String,
        @Query(ApiConstants.COST_VARIANT) costVariant: String? = null,
        @Query(ApiConstants.SORT) sort: String,
        @Query(ApiConstants.WELCOME_ALIASES) aliases: Array<String>?,
        @Query(ApiConstants.UPLOADER_TYPES) uploaderTypes: Array<String>
    ): Deferred<ApiPaginatedListResponse<ApiImage>>

    /**
     * Shares the images path with imagesSearch, imagesByIds and imageById; the four differ only in
     * which query keys each one sends.
     */
    @GET("images")
    fun images(
        @Query(ApiConstants.SCREEN_WIDTH) screenWidth: Int,
        @Query(ApiConstants.SCREEN_HEIGHT) screenHeight: Int,
        @Query(ApiConstants.LANG) lang: String,
        @Query(ApiConstants.LIMIT) limit: Int?,
        @Query(ApiConstants.TYPES) types: Array<String>?,
        @Query(ApiConstants.OFFSET) offset: Int,
        @Query(ApiConstants.CATEGORY_ID) categoryId: Int?,
        @Query(ApiConstants.SORT) sort: String?,
        @Query(ApiConstants.COST_VARIANT) costVariant: String? = null,
        @Query(ApiConstants.AGE) age: Int? = null,
        @Query(ApiConstants.FOR_ADULT_ONLY) forAdultOnly: Boolean? = null,
        @Query(ApiConstants.UPLOADER_TYPE) uploaderType: String?,
        @Query(ApiConstants.USER_PSEUDO_ID) userPseudoId: String?,
        @Query(ApiConstants.PLATFORM) platform: String? = null,
        @Query(ApiConstants.UPLOADER_TYPES) uploaderTypes: Array<String>
    ): Deferred<ApiPaginatedListResponse<ApiImage>>

    /**
     * Adds categoryId and platform filters, and each is omitted when null.
     */
    @GET("images/bestsellers")
    fun imagesBestsellers(
        @Query(ApiConstants.SCREEN_WIDTH) screenWidth: Int,
        @Query(ApiConstants.SCREEN_HEIGHT) screenHeight: Int,
        @Query(ApiConstants.LANG) lang: String,
        @Query(ApiConstants.LIMIT) limit: Int?,
        @Query(ApiConstants.TYPES) types: Array<String>?,
        @Query(ApiConstants.OFFSET) offset: Int,
        @Query(ApiConstants.COST_VARIANT) costVariant: String? = null,
        @Query(ApiConstants.CATEGORY_ID) categoryId: Int?,
        @Query(ApiConstants.PLATFORM) platform: String? = null,
        @Query(ApiConstants.UPLOADER_TYPES) uploaderTypes: Array<String>
    ): Deferred<ApiPaginatedListResponse<ApiImage>>

    /**
     * image_id and similar_variant are written as literal keys rather than ApiConstants entries.
     */
    @GET("images/similar")
    fun imagesSimilar(
        @Query(ApiConstants.SCREEN_WIDTH) screenWidth: Int,
        @Query(ApiConstants.SCREEN_HEIGHT) screenHeight: Int,
        @Query(ApiConstants.LANG) lang: String,
        @Query(ApiConstants.LIMIT) limit: Int?,
        @Query(ApiConstants.TYPES) types: Array<String>?,
        @Query(ApiConstants.OFFSET) offset: Int,
        @Query(ApiConstants.COST_VARIANT) costVariant: String? = null,
        @Query("image_id") imageId: Int,
        @Query("similar_variant") similarVariant: String? = null,
        @Query(ApiConstants.UPLOADER_TYPES) uploaderTypes: Array<String>,
        @Query(ApiConstants.USER_PSEUDO_ID) userPseudoId: String?
    ): Deferred<ApiPaginatedListResponse<ApiImage>>

    /**
     * offset defaults to null, so it is omitted unless the caller passes it.
     */
    @GET("images")
    fun imagesByIds(
        @Query(ApiConstants.SCREEN_WIDTH) screenWidth: Int,
        @Query(ApiConstants.SCREEN_HEIGHT) screenHeight: Int,
        @Query(ApiConstants.LANG) lang: String,
        @Query(ApiConstants.LIMIT) limit: Int?,
        @Query(ApiConstants.TYPES) types: Array<String>?,
        @Query(ApiConstants.OFFSET) offset: Int? = null,
        @Query(ApiConstants.IDS) ids: Array<Int>?,
        @Query(ApiConstants.COST_VARIANT) costVariant: String? = null,
        @Query(ApiConstants.SORT) sort: String,
        @Query(ApiConstants.WELCOME_ALIASES) aliases: Array<String>?
    ): Deferred<ApiPaginatedListResponse<ApiImage>>

    /**
     * Sends a single id under the ids[] key, with no limit or offset, and the response is still
     * the paginated list type.
     */
    @GET("images")
    fun imageById(
        @Query(ApiConstants.SCREEN_WIDTH) screenWidth: Int,
        @Query(ApiConstants.SCREEN_HEIGHT) screenHeight: Int,
        @Query(ApiConstants.LANG) lang: String,
        @Query(ApiConstants.TYPES) types: Array<String>?,
        @Query(ApiConstants.COST_VARIANT) costVariant: String? = null,
        @Query(ApiConstants.IDS) id: Int
    ): Deferred<ApiPaginatedListResponse<ApiImage>>

    /**
     * forAdultOnly defaults to false, so unlike in images it is always sent, while a null
     * shuffleKey is omitted.
     */
    @GET("images/shuffle")
    fun imagesShuffle(
        @Query(ApiConstants.SCREEN_WIDTH) screenWidth: Int,
        @Query(ApiConstants.SCREEN_HEIGHT) screenHeight: Int,
        @Query(ApiConstants.LANG) lang: String,
        @Query(ApiConstants.LIMIT) limit: Int?,
        @Query(ApiConstants.TYPES) types: Array<String>?,
        @Query(ApiConstants.OFFSET) offset: Int,
        @Query(ApiConstants.CATEGORY_ID) categoryId: Int?,
        @Query(ApiConstants.COST_VARIANT) costVariant: String? = null,
        @Query(ApiConstants.SHUFFLE_KEY) shuffleKey: Int?,
        @Query(ApiConstants.FOR_ADULT_ONLY) forAdultOnly: Boolean = false,
        @Query(ApiConstants.PLATFORM) platform: String? = null,
        @Query(ApiConstants.UPLOADER_TYPES) uploaderTypes: Array<String>
    ): Deferred<ApiPaginatedListResponse<ApiImage>>

    /**
     * imageId replaces {id} in the path, and the request object is sent as the body through the
     * Retrofit converter. The returned Call does nothing until it is executed or enqueued.
     */
    @POST("images/{id}/popularity")
    fun addImagePopularity(
        @Path("id") imageId: Int,
        @Query(ApiConstants.AGE) age: Int?,
        @Query("parent_screen") parentScreen: String,
        @Body popularityRequest: ApiImagePopularityRequest
    ): Call<ResponseBody>
}
