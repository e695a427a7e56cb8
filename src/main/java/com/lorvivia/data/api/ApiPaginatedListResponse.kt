package com.lorvivia.data.api

/**
 * count is the number of items matching the request, of which items is one page.
 */
data class ApiPaginatedListResponse<T>(
    val count: Int,
    val items: List<T>,
    val response_time: Long?,
    val shuffle_key: String?
)
