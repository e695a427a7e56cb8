/*
 * Defines the Realm-stored form of an image and builds it from an ApiImage fetched from the API.
 * The secondary constructor copies scalar fields directly and rebuilds every collection as a
 * RealmList, turning the variations map into DbImageVariation rows and colors into JSON strings.
 * The content type is stored as an enum ordinal and decoded again by the type getter.
 */
package com.lorvivia.data.db.model

import com.google.gson.Gson
import com.lorvivia.data.api.ApiContentType
import com.lorvivia.data.api.ApiImage
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.Index
import io.realm.annotations.PrimaryKey
import java.util.Calendar
import java.util.Date

/**
 * Every parameter has a default, so Kotlin also generates the no-argument constructor that Realm
 * needs to create instances of this open class.
 */
open class DbImage(
    @PrimaryKey var id: Int = 0,
    @Index var categoryId: Int = 0,
    var description: String = "",
    var rating: Float = 0f,
    var downloads: Int = 0,
    var uploadedAt: Date = Calendar.getInstance().time,
    var variations: RealmList<DbImageVariation>? = null,
    var tags: RealmList<String>? = null,
    var author: String = "",
    var license: String = "",
    var source: String = "",
    var contentType: Int = 0,
    var cost: Int = 0,
    var minCostEndsAt: Date = Calendar.getInstance().time,
    var alias: String = "",
    var colors: RealmList<String>? = null,
    var theme_color: RealmList<Int>? = null,
    var nft_links: RealmList<String>? = null,
    var user_id: Long = 0,
    var favorites: Int = 0,
    var for_adult_only: Boolean = false,
    var uploader_type: String = ""
) : RealmObject() {
    constructor(apiImage: ApiImage) : this(
        id = apiImage.id,
        categoryId = apiImage.category_id,
        description = apiImage.description,
        rating = apiImage.rating,
        downloads = apiImage.downloads,
        uploadedAt = apiImage.uploaded_at,
        variations = apiImage.variations.map {
            // Each map entry becomes one variation that carries the parent image id plus the
            // entry's key and value.
            DbImageVariation(
                apiImage.id,
                it.key,
                it.value
            )
        }.run {
            // The spread passes the list as varargs, so an empty map yields an empty RealmList
            // rather than null.
            RealmList(*this.toTypedArray())
        },
        tags = apiImage.tags.run {
            RealmList(*this.toTypedArray())
        },
        author = apiImage.author,
        license = apiImage.license,
        source = apiImage.source_link,
        contentType = apiImage.content_type.ordinal,
        cost = apiImage.cost,
        minCostEndsAt = apiImage.min_cost_ends_at,
        alias = apiImage.alias,
        colors = apiImage.colors.map { color ->
            gson.toJson(color)
        }.run {
            // Each color is serialized to its own JSON string, so reading it back needs Gson
            // parsing.
            RealmList(*this.toTypedArray())
        },
        theme_color = apiImage.theme_color.run {
            RealmList(*this.toTypedArray())
        },
        nft_links = apiImage.nft_links.map { it.url }.run {
            // Only the url of each link is kept.
            RealmList(*this.toTypedArray())
        },
        user_id = apiImage.user_id,
        favorites = apiImage.favorites,
        for_adult_only = apiImage.for_adult_only,
        uploader_type = apiImage.uploader_type,
    )

    // Maps the stored content type ordinal to its numeric type code
    val type: Int
        get() = when (ApiContentType.values()[contentType]) {
            // The ordinal indexes ApiContentType.values(), so reordering that enum changes the
            // meaning of stored rows; for example, a stored ordinal of 1 resolves to PRIVATE,
            // which gives 2.
            ApiContentType.FREE -> 1
            ApiContentType.PRIVATE -> 2
        }

    companion object {
        /**
         * One Gson instance is shared by all DbImage constructions.
         */
        private val gson = Gson()
    }
}
