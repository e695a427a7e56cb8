/*
 * Puts a pair into the map, overwriting any existing key; a null pair is ignored.
 */
package com.lorvivia.changer.lib.ktx

fun <K, V> MutableMap<K, V>.addNullable(pair: Pair<K, V>?) {
    if (pair != null) {
        this[pair.first] = pair.second
    }
}
