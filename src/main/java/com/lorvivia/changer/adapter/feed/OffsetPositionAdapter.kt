/*
 * Lets callers map a requested position onto one the adapter can show.
 */
package com.lorvivia.changer.adapter.feed

interface OffsetPositionAdapter {

    fun getOffsetPosition(position: Int): Int
}
