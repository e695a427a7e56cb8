/*
 * A request body that carries only a type string.
 */
package com.lorvivia.data.api

data class ApiImagePopularityRequest(val type: String)
