/*
 * Gson-shaped API models of an image. The snake_case property names match the JSON keys.
 * Variations map each image type to a URL and its resolution, and dates and content type arrive
 * already typed.
 */
package com.lorvivia.data.api

import java.util.Date

data class ApiImage(
    val id: Int,
    val category_id: Int,
    val description: String,
    val rating: Float,
    val downloads: Int,
    val uploaded_at: Date,
    val variations: Map<ApiImageType, ApiVariation>,
    val tags: List<String>,
    val author: String,
    val license: String,
    val source_link: String,
    val content_type: ApiContentType,
    val cost: Int,
    val min_cost_ends_at: Date,
    val alias: String,
    val colors: List<Any>,
    val theme_color: List<Int>,
    val nft_links: List<ApiNftLink>,
    val user_id: Long,
    val favorites: Int,
    val for_adult_only: Boolean,
    val uploader_type: String
)

/**
 * One size of an image: the URL to fetch it from and its pixel dimensions.
 */
data class ApiVariation(val url: String, val resolution: ApiResolution)

data class ApiResolution(val width: Int, val height: Int)

data class ApiNftLink(val url: String)
