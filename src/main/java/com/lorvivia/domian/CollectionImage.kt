package com.lorvivia.domian

/**
 * Domain image inside a collection, identified by an id and a file path.
 */
data class CollectionImage(
        val id: Int,
        val filePath: String
)
