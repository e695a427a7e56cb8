package com.lorvivia.data

/**
 * What a fetch gives: the data (fromCache when no network load was needed), the error, or Loading when
 * an equal fetch is already under way.
 */
sealed class Result<out T> {
    data class Success<out T>(val data: T, val fromCache: Boolean = false) : Result<T>()
    data class Error(val exception: Throwable) : Result<Nothing>()
    object Loading : Result<Nothing>()
}
