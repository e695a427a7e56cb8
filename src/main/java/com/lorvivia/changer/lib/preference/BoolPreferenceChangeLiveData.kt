/*
 * Mirrors one boolean key of a SharedPreferences as LiveData. The value is read once at
 * construction, with false when the key is missing. A change listener is attached only while the
 * LiveData has active observers. Each change to the watched key re-reads the value and posts it.
 */
package com.lorvivia.changer.lib.preference

import android.content.SharedPreferences
import androidx.lifecycle.LiveData

class BoolPreferenceChangeLiveData(
    val preference: SharedPreferences,
    private val preferenceKey: String
) : LiveData<Boolean>() {
    init {
        // postValue hands the value to the main thread, so observers receive the first value after
        // a dispatch rather than at once.
        postValue(preference.getBoolean(preferenceKey, false))
    }

    /**
     * Stores a reference to the listener to prevent it from being garbage collected
     * */
    private val preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
        onPreferenceChanged(preferenceKey, this, sharedPreferences, key)
    }

    override fun onActive() {
        // Registration is tied to the active lifecycle, so the preference only reports to this
        // LiveData while something observes it.
        preference.registerOnSharedPreferenceChangeListener(preferenceListener)
        super.onActive()
    }

    override fun onInactive() {
        super.onInactive()
        preference.unregisterOnSharedPreferenceChangeListener(preferenceListener)
    }

    companion object {
        private fun onPreferenceChanged(
            preferenceKey: String,
            liveData: BoolPreferenceChangeLiveData,
            sharedPreferences: SharedPreferences,
            key: String?
        ) {
            // Changes to every other key reach this listener too, and they are skipped here, as is
            // a null key.
            if (key == preferenceKey) {
                liveData.postValue(liveData.preference.getBoolean(preferenceKey, false))
            }
        }
    }
}
