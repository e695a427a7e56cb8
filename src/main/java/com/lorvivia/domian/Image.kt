package com.lorvivia.domian

/**
 * One picture of the feed at one variation (size) of the image. The counts and links come from the
 * cached image record when there is one.
 */
data class Image(
    val id: Int,
    val url: String,
    val type: ImageType
) {
    var downloadsCount: Int = 0
    var favoritesCount: Int = 0
    var nft_links: List<String>? = null
}
