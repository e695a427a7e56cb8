package com.lorvivia.domian

/**
 * Domain collection holding an id, a name and its images in order.
 */
data class Collection(
        val id: Int,
        val name: String,
        val images: List<CollectionImage>
)
