/*
 * Stores the current image id and calls every registered listener with it each time imageId is
 * assigned, even when the value is unchanged. The listener list is guarded by its own lock, and
 * the add and remove methods also lock the holder. unlockInterstitial is a plain flag that this
 * class never reads.
 */
package com.lorvivia.changer.model

import javax.inject.Inject

class ImageHolder @Inject constructor() {

    var unlockInterstitial = true

    /**
     * Starts at -1. The field is written before listeners run, so a listener that reads imageId
     * back sees the new value.
     */
    var imageId: Int = -1
        set(value) {
            field = value
            notifyListeners(value)
        }

    private fun notifyListeners(id: Int) {
        synchronized(listeners) {
            listeners.forEach { it.invoke(id) }
        }
    }

    private val listeners: MutableList<(Int) -> Unit> = ArrayList()

    @Synchronized
    fun addListener(imageHolderListener: (Int) -> Unit) {
        synchronized(listeners) {
            listeners.add(imageHolderListener)
        }
    }

    @Synchronized
    fun removeListener(imageHolderListener: (Int) -> Unit) = synchronized(listeners) {
        if (listeners.isNotEmpty()) {
            listeners.remove(imageHolderListener)
        }
    }
}
