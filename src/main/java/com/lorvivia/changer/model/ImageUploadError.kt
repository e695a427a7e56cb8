/*
 * Lists kinds of upload failure, split into single-file, multiple-file and limit cases.
 */
package com.lorvivia.changer.model

enum class ImageUploadError {
    SINGLE_INVALID,
    MULTIPLE_SOME_INVALID,
    LIMIT_EXCEEDED,
    SINGLE_SIZE_EXCEEDED,
    MULTIPLE_SOME_SIZE_EXCEEDED,
    MULTIPLE_TOTAL_SIZE_EXCEEDED
}
