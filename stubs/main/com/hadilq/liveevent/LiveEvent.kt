/*
 * Stand-in for com.hadilq.liveevent:liveevent, which no registry here serves: a LiveData that hands each
 * value once to each observer that was there when it was set, and never replays it to a new observer.
 */
package com.hadilq.liveevent

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

class LiveEvent<T> : MediatorLiveData<T>() {
    private val wrappers = LinkedHashSet<OnceObserver<in T>>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val wrapper = OnceObserver(observer)
        wrappers.add(wrapper)
        super.observe(owner, wrapper)
    }

    override fun observeForever(observer: Observer<in T>) {
        val wrapper = OnceObserver(observer)
        wrappers.add(wrapper)
        super.observeForever(wrapper)
    }

    override fun removeObserver(observer: Observer<in T>) {
        val found = wrappers.filter { it === observer || it.observer === observer }
        wrappers.removeAll(found.toSet())
        found.forEach { super.removeObserver(it) }
        if (found.isEmpty()) super.removeObserver(observer)
    }

    override fun setValue(t: T?) {
        wrappers.forEach { it.pending = true }
        super.setValue(t)
    }

    private class OnceObserver<T>(val observer: Observer<T>) : Observer<T> {
        var pending = false

        override fun onChanged(t: T?) {
            if (pending) {
                pending = false
                observer.onChanged(t)
            }
        }
    }
}
