/*
 * Holds the selected and saved counts, plus an optional collection error that is null when there
 * is none.
 */
package com.lorvivia.changer.model

import com.lorvivia.changer.feature.collection.CollectionOperationResult

data class ImageUploadSuccess(
    val selectedCount: Int,
    val savedCount: Int,
    val error: CollectionOperationResult.Result.Error?,
)
