/*
 * Plain value holding one image's description, author, license, source, user id and counts.
 */
package com.lorvivia.domian

data class ImageInfo(
    val id: Int,
    val description: String,
    val author: String,
    val license: String,
    val source: String,
    val downloads: Int,
    val userId: Long,
    val nft_links: List<String>?,
    val favorites: Int
)
