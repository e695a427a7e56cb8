package com.lorvivia.domian

/**
 * The variations of an image; stringName is the API's key and is the same as ApiImageType's.
 */
enum class ImageType(val stringName: String) {
    PREVIEW("preview_small"),
    PORTRAIT("portrait")
}
