package com.lorvivia.data.api

import com.google.gson.annotations.SerializedName

/**
 * The keys of an image's variations; stringName is the same as domian.ImageType's.
 */
enum class ApiImageType(val stringName: String) {
    @SerializedName("preview_small")
    PREVIEW("preview_small"),

    @SerializedName("portrait")
    PORTRAIT("portrait")
}
