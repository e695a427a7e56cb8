package com.lorvivia.domian

import android.os.Parcel
import android.os.Parcelable

/**
 * What a feed shows: a category (or a special list: -1 all, -2 favorites, -3 one image, -5 similar)
 * in a sort order, for the content types in contentTypesFlags (1 free, 2 private, 3 both). It keys the
 * cached pages, so two equal queries share them.
 */
data class ImageQuery(
    var categoryId: Int = Constants.DEFAULT_ID,
    var sort: String = "rating",
    var contentTypesFlags: Int = 3,
    var query: String? = null,
    var queryId: Int = -1,
    var platform: String? = null,
    var authorInfo: AuthorInfo? = AuthorInfo()
) : Parcelable {

    data class AuthorInfo(var authorId: Long = 0L)

    fun updateFrom(other: ImageQuery) {
        categoryId = other.categoryId
        sort = other.sort
        contentTypesFlags = other.contentTypesFlags
        query = other.query
        queryId = other.queryId
        platform = other.platform
        authorInfo = other.authorInfo?.copy()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(categoryId)
        parcel.writeString(sort)
        parcel.writeInt(contentTypesFlags)
        parcel.writeString(query)
        parcel.writeInt(queryId)
        parcel.writeString(platform)
        parcel.writeLong(authorInfo?.authorId ?: 0L)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ImageQuery> {
        override fun createFromParcel(parcel: Parcel): ImageQuery = ImageQuery(
            parcel.readInt(),
            parcel.readString() ?: "rating",
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            AuthorInfo(parcel.readLong())
        )

        override fun newArray(size: Int): Array<ImageQuery?> = arrayOfNulls(size)

        fun category(id: Int, sort: String, contentTypesFlags: Int): ImageQuery =
            ImageQuery(categoryId = id, sort = sort, contentTypesFlags = contentTypesFlags)
    }
}
