/*
 * Tracks per-hint usage counts and stores them in the private "counters_prefs" file. On load, a
 * key whose stored count has already reached its threshold is dropped from both maps. From then
 * on, increments, isActive and isPreActive ignore that key until reset. The counts and thresholds
 * maps always hold the same key set.
 */
package com.lorvivia.changer.lib.preference

import android.content.Context
import android.content.SharedPreferences

class HintCounter(context: Context) {
    companion object {
        val FILTERS_BUTTON = "pref_counter_filter_button"
        /**
         * Threshold for FILTERS_BUTTON; SIMILAR_ACTIVATOR below does the same for SIMILAR_IMAGES.
         */
        val FILTERS_ACTIVATOR = 4
        val SIMILAR_IMAGES = "pref_counter_similar_images"
        val SIMILAR_ACTIVATOR = 2
    }

    private val prefs: SharedPreferences = context.getSharedPreferences("counters_prefs", Context.MODE_PRIVATE)
    private val counts = HashMap<String, Int>()
    private val thresholds = HashMap<String, Int>()

    init {
        loadCounters()
    }

    fun loadCounters() {
        //Fill in
        counts[FILTERS_BUTTON] = 0
        counts[SIMILAR_IMAGES] = 0

        thresholds[FILTERS_BUTTON] = FILTERS_ACTIVATOR
        thresholds[SIMILAR_IMAGES] = SIMILAR_ACTIVATOR

        //Initialize
        val iterator = HashSet(counts.keys).iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            //Read stored count
            val count = prefs.getInt(next, 0)
            //Check whether it reached the threshold
            if (count < thresholds[next]!!) {
                //No, use it
                counts[next] = count
            } else {
                //Yes, remove
                counts.remove(next)
                thresholds.remove(next)
            }
        }
    }

    fun getCount(key: String): Int {
        return counts[key] ?: 0
    }

    fun incAll() {
        // setCount only replaces values for existing keys, so the key set does not change while
        // this loop runs.
        for (key in counts.keys) {
            incCount(key)
        }
    }

    fun incCount(key: String) {
        setCount(key, getCount(key) + 1)
    }

    fun isActive(key: String): Boolean {
        // This is true only when the count equals the threshold exactly. For example,
        // SIMILAR_IMAGES is active after its second increment and inactive again after a third.
        return thresholds.containsKey(key) && counts[key] == thresholds[key]
    }

    fun isPreActive(key: String): Boolean {
        // The !! cannot fail once thresholds has the key, because counts holds the same keys.
        return thresholds.containsKey(key) && counts[key]!! <= thresholds[key]!!
    }

    fun reset() {
        // Clearing the whole file and reloading starts every hint again from 0.
        prefs.edit().clear().apply()
        counts.clear()
        thresholds.clear()
        loadCounters()
    }

    fun setCount(key: String, count: Int) {
        // A key that was never tracked or has been retired is neither counted nor persisted.
        if (counts.containsKey(key)) {
            counts.set(key, count)
            prefs.edit().putInt(key, count).apply()
        }
    }
}
