package com.lorvivia.data.api

import com.google.gson.annotations.SerializedName

/**
 * The ordinal is stored in the cache, so the order stays.
 */
enum class ApiContentType(val stringName: String) {
    @SerializedName("free")
    FREE("free"),

    @SerializedName("private")
    PRIVATE("private")
}
