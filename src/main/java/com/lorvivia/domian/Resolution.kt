/*
 * A mutable width and height pair; set changes both in one call.
 */
package com.lorvivia.domian

data class Resolution(var width: Int = 0, var height: Int = 0) {
    fun set(width: Int, height: Int) {
        this.width = width
        this.height = height
    }
}
