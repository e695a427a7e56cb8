/*
 * Holds four content-kind counts plus a separate newCounter and carries them between Android
 * components as a Parcelable. The parcel constructor and writeToParcel move the five ints in one
 * fixed order, and CREATOR builds instances through that constructor. equals, hashCode and
 * toString are written by hand and cover all five fields.
 */
package com.lorvivia.data.repository.livedata

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
data class ContentInfo(
    val exclusiveImages: Int = 0,
    val double: Int = 0,
    val freeImages: Int = 0,
    val parallax: Int = 0,
    var newCounter: Int = 0
) : Parcelable {

    /**
     * newCounter is ignored here. Any non-zero kind count makes this true, negative counts
     * included.
     */
    fun hasNew(): Boolean {
        return exclusiveImages != 0 || double != 0 || freeImages != 0 || parallax != 0
    }

    /**
     * True only when free images is the sole non-zero kind. For example, (0,0,3,0) gives true and
     * (1,0,3,0) gives false.
     */
    fun hasNewFreeOnly(): Boolean {
        return freeImages != 0 && exclusiveImages == 0 && double == 0 && parallax == 0
    }

    /**
     * Reads in exactly the order writeToParcel writes. Reordering either side would silently swap
     * values between fields.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt()
    )

    override fun equals(other: Any?): Boolean {
        val that = other as? ContentInfo

        // When other is not a ContentInfo, that is null and the Int never equals null, so this
        // returns false. Past this line, that is smart-cast to non-null.
        if (exclusiveImages != that?.exclusiveImages) return false
        if (double != that.double) return false
        if (freeImages != that.freeImages) return false
        if (parallax != that.parallax) return false
        if (newCounter != that.newCounter) return false

        return true
    }

    /**
     * Uses the same five fields as equals, so equal objects always hash equally.
     */
    override fun hashCode(): Int {
        var result = exclusiveImages
        result = 31 * result + double
        result = 31 * result + freeImages
        result = 31 * result + parallax
        result = 31 * result + newCounter
        return result
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(exclusiveImages)
        dest.writeInt(double)
        dest.writeInt(freeImages)
        dest.writeInt(parallax)
        dest.writeInt(newCounter)
    }

    /**
     * Returns 0 because only plain ints are written and no file descriptors.
     */
    override fun describeContents() = 0

    override fun toString(): String {
        return "ContentInfo(exclusiveImages=$exclusiveImages, double=$double, freeImages=$freeImages, parallax=$parallax, newCounter=$newCounter)"
    }

    companion object CREATOR : Parcelable.Creator<ContentInfo> {
        override fun createFromParcel(parcel: Parcel) = ContentInfo(parcel)

        override fun newArray(size: Int) = arrayOfNulls<ContentInfo?>(size)
    }
}
