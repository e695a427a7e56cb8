/*
 * A category as the API returns it: its id and title.
 */
package com.lorvivia.data.api

data class ApiCategory(val id: Int, val title: String)
