/*
 * Pairs the kind of collection operation with its outcome, either a Success with an optional
 * payload or an Error. This is the value that the collection view model sends through its one-shot
 * event.
 */
package com.lorvivia.changer.feature.collection

data class CollectionOperationResult(
    val operation: Operation,
    val result: Result
) {
    enum class Operation {
        ADD_IMAGE,
        ADD_IMAGES,
        EDIT_NAME,
        REMOVE,
        REMOVE_IMAGE
    }

    sealed class Result {

        class Success(val payload: Any? = null) : Result()

        class Error(val error: Throwable?, val errorPayload: Any? = null) : Result() {
            /**
             * Example: payload "x" and a message "boom" give "x|boom". A payload alone gives "x",
             * and a message alone gives the message. With neither, the result is "".
             */
            fun getMessage() = when {
                errorPayload?.toString() != null && error?.message != null -> {
                    "${errorPayload.toString()}|${error.message}"
                }
                errorPayload != null -> {
                    errorPayload.toString()
                }
                error?.message != null -> {
                    error.message!!
                }
                else -> ""
            }
        }

    }
}
