/*
 * Adds a forever observer only when none exists, so repeated calls don't stack observers. It must
 * still be removed by hand.
 */
package com.lorvivia.changer.lib.ktx

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.hadilq.liveevent.LiveEvent

fun <T> LiveData<T>.observeForeverIfAbsent(observer: Observer<T>) {
    if (!hasObservers()) observeForever(observer)
}

fun <T> LiveEvent<T>.observeForeverIfAbsent(observer: Observer<T>) {
    if (!hasObservers()) observeForever(observer)
}
