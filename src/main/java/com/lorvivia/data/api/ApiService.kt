/*
 * Wraps a Retrofit image-service client and turns app-level requests for categories, image lists,
 * searches, similar images and popularity reports into calls on it. Each request method fills in
 * the parameters that repeat from call to call (screen width and height, language, cost and
 * similar variants, uploader types) from state on the instance, so callers pass only what differs.
 * That state is read at call time, so a change applies from the next request on. Most methods
 * return the Deferred made by the coroutine call adapter for the caller to await, while the
 * popularity report is enqueued and not returned. Special category ids are turned into no category
 * before sending.
 */
package com.lorvivia.data.api

import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.lorvivia.domian.Constants
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Deferred
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Suppress("EXPERIMENTAL_API_USAGE")
class ApiService(client: OkHttpClient) {

    /**
     * Each entry holds the uploader type names sent with list requests, and getUploaderTypesSet
     * picks which entry is used.
     */
    enum class UploaderTypesSet(val types: Array<String>){
        COMMON(arrayOf("wlc", "unsplash_like"))
    }

    /**
     * Uses the same pattern as the Gson converter below, so dates sent in requests match the
     * format used when parsing responses; Locale.US keeps the formatted text independent of the
     * device locale.
     */
    private val dateFormat = SimpleDateFormat(Constants.DATE_FORMAT, Locale.US)
    /**
     * Built once per instance. The base URL comes from the system property when it is set and from
     * the default otherwise, so the !! cannot fail; Retrofit requires the base URL to end with a
     * slash.
     */
    private val api: WallCraftService = Retrofit.Builder()
        .baseUrl(System.getProperty(BASE_URL_PROPERTY, "https://api.imagehost.example/")!!)
        .client(client)
        .addConverterFactory(
            GsonConverterFactory.create(
                GsonBuilder()
                    .setDateFormat(Constants.DATE_FORMAT)
                    .create()
            )
        )
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .build()
        .create(WallCraftService::class.java)

    /**
     * Sends the request at once with enqueue and returns Unit, so it needs no coroutine and the
     * caller never sees the outcome.
     */
    fun addImagePopularity(imageId: Int, type: String, age: Int?, parentScreen: String) =
        api.addImagePopularity(
            imageId = imageId,
            age = age,
            parentScreen = parentScreen,
            popularityRequest = ApiImagePopularityRequest(type)
        ).enqueue(object : Callback<ResponseBody> {
            // The result of the popularity report is ignored
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {}

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {}
        })

    /**
     * Pages are counted in LIMIT steps, the limit of each page, so windows follow each other. For
     * example, page 2 gives offset 400 with up to 200 items.
     */
    fun categoriesAsync(newTimeFrom: Date?, page: Int, types: Array<String>) =
        api.categories(
            width,
            height,
            lang,
            LIMIT,
            types,
            page * LIMIT,
            newTimeFrom?.let { dateFormat.format(it) }
        )

    /**
     * The category goes through getCheckableCategoryId, so a special id such as CATEGORY_ID_ALL
     * asks for bestsellers with no category filter.
     */
    fun getBestsellersImagesAsync(
        categoryId: Int,
        offset: Int,
        types: Array<String>,
        platform: String? = null,
    ) =
        api.imagesBestsellers(
            width,
            height,
            lang,
            DAILY_PAGE,
            types,
            offset,
            costVariant,
            getCheckableCategoryId(categoryId),
            platform,
            getUploaderTypesSet(categoryId, types).types
        )

    /**
     * userPseudoId here is the parameter, which defaults to null; unlike getSimilarAsync, this
     * method does not fall back to the instance field.
     */
    fun getCategoryImagesAsync(
        categoryId: Int,
        sort: String?,
        offset: Int,
        types: Array<String>,
        age: Int? = null,
        limit: Int = DAILY_PAGE,
        forAdultOnly: Boolean? = null,
        uploaderType: String? = null,
        userPseudoId: String? = null,
        platform: String? = null,
    ) =
        api.images(
            width,
            height,
            lang,
            limit,
            types,
            offset,
            getCheckableCategoryId(categoryId),
            sort,
            costVariant,
            age,
            forAdultOnly,
            uploaderType,
            userPseudoId,
            platform,
            getUploaderTypesSet(categoryId, types).types
        )

    /**
     * Same request as getImagesByIdAsync, but with a page size the caller chooses; the ids are
     * sent in list order with the sort key "position".
     */
    fun getFavoritesAsync(
        ids: List<Int>,
        offset: Int,
        types: Array<String>,
        limit: Int = DAILY_PAGE,
    ) =
        api.imagesByIds(
            width,
            height,
            lang,
            limit,
            types,
            offset,
            ids.toTypedArray(),
            costVariant,
            "position",
            null,
        )

    fun getImageByIdAsync(imageId: Int, types: Array<String>) =
        api.imageById(width, height, lang, types, costVariant, imageId)

    /**
     * Returns a fixed page of DAILY_PAGE (60) items, starting at offset within the given id list.
     */
    fun getImagesByIdAsync(ids: List<Int>, offset: Int, types: Array<String>) =
        api.imagesByIds(
            width,
            height,
            lang,
            DAILY_PAGE,
            types,
            offset,
            ids.toTypedArray(),
            costVariant,
            "position",
            null,
        )

    /**
     * Pages by the last published id the caller has seen rather than by offset; a null id is
     * passed through as is.
     */
    fun getNewImagesAsync(lastPublishedId: Long? = null) =
        api.newImages(
            width,
            height,
            lang,
            DAILY_PAGE,
            costVariant,
            lastPublishedId,
            getUploaderTypesSet(Constants.CATEGORY_ID_ALL).types
        )

    fun getRandomImagesAsync(
        categoryId: Int,
        shuffleKey: Int?,
        offset: Int,
        types: Array<String>,
        platform: String? = null,
    ) =
        api.imagesShuffle(
            width,
            height,
            lang,
            DAILY_PAGE,
            types,
            offset,
            getCheckableCategoryId(categoryId),
            costVariant,
            shuffleKey = shuffleKey,
            platform = platform,
            uploaderTypes = getUploaderTypesSet(categoryId, types).types
        )

    /**
     * Throws a Throwable, not an Exception, so a caller that catches only Exception will not catch
     * the empty-query error.
     */
    @Throws(Throwable::class)
    fun getSearchAsync(
        query: String?,
        offset: Int,
        sort: String,
        types: Array<String>,
        personalizationAliases: ArrayList<String>? = null
    ): Deferred<ApiPaginatedListResponse<ApiImage>> {
        // Only null and "" are rejected; a query made only of spaces, such as "  ", passes the
        // check and is sent.
        if (query.isNullOrEmpty()) {
            throw Throwable("Query must be non-null and non-empty")
        }
        // After the check, query is smart-cast to a non-null String.
        return api.imagesSearch(
            width,
            height,
            lang,
            DAILY_PAGE,
            types,
            offset,
            query,
            costVariant,
            sort,
            personalizationAliases?.toTypedArray(),
            uploaderTypes = getUploaderTypesSet(Constants.CATEGORY_ID_SEARCH, types).types
        )
    }

    /**
     * Unlike the other id lookups, the page size is LIMIT (200) and the sort key comes from the
     * caller.
     */
    fun getSearchPopularAsync(
        ids: Array<Int>,
        offset: Int,
        sort: String,
        types: Array<String>
    ) =
        api.imagesByIds(
            width,
            height,
            lang,
            LIMIT,
            types,
            offset,
            ids,
            costVariant,
            sort,
            null
        )

    /**
     * Takes userPseudoId from the instance field, so the field must be set beforehand for a
     * non-null value to be sent.
     */
    fun getSimilarAsync(similarId: Int, offset: Int, types: Array<String>) =
        api.imagesSimilar(
            width,
            height,
            lang,
            DAILY_PAGE,
            types,
            offset,
            costVariant,
            similarId,
            similarVariant,
            getUploaderTypesSet(Constants.CATEGORY_ID_SIMILAR, types).types,
            userPseudoId,
        )

    // Special category ids are not sent to the server as a category filter
    private fun getCheckableCategoryId(categoryId: Int?) = when (categoryId) {
        // null and each listed special id give null, while any other id, say 12, is returned
        // unchanged.
        null,
        Constants.CATEGORY_ID_ALL,
        Constants.CATEGORY_ID_FAVORITES,
        Constants.CATEGORY_ID_ADULT, -> null

        else -> categoryId
    }

    // All categories currently share the common uploader types
    private fun getUploaderTypesSet(categoryId: Int, contentTypes: Array<String>? = null) = UploaderTypesSet.COMMON

    companion object {
        const val PARALLAX_PAGE = 60
        const val SNAP_PAGE = 10
        /**
         * Default page size for most requests here; with offset 0 and then 60, a caller gets items
         * 0-59 and then 60-119.
         */
        const val DAILY_PAGE = 60
        const val DOUBLE_PAGE = 10

        /**
         * Used only by categoriesAsync and getSearchPopularAsync.
         */
        private const val LIMIT = 200

        /**
         * A system property that points the app at another server, such as the stand-in on this machine.
         */
        const val BASE_URL_PROPERTY = "changer.api.url"
        private const val VIDEO_CONTENT_TYPE = "android_video"
    }

    /**
     * A getter with no backing field; each request reads it again and gets null.
     */
    val costVariant: String? get() = null

    val similarVariant: String? get() = null

    /**
     * Among the requests here, only getSimilarAsync reads this field.
     */
    var userPseudoId: String? = null
    var lang: String = "en"
    var categoriesLang: String = "cn"
    /**
     * Holds the default size until the caller sets the real screen size; width and height are sent
     * with every request except the popularity report.
     */
    var width: Int = Constants.DEFAULT_SCREEN_WIDTH
    var height: Int = Constants.DEFAULT_SCREEN_HEIGHT
}
