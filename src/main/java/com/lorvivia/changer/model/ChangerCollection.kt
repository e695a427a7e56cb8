package com.lorvivia.changer.model

/**
 * imagePath may be null. title can be reassigned after creation.
 */
data class ChangerCollection(
    val id: Int,
    val imagePath: String?,
    var title: String
)
