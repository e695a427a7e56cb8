/*
 * Wraps one private SharedPreferences file holding the ad age, the interstitial limit and counter,
 * and a flag for interstitials after the second start. Getters read the stored value on every
 * call. Setters write asynchronously through apply(), so other readers of the same file see new
 * values.
 */
package com.lorvivia.ads

import android.content.Context
import android.content.SharedPreferences

import com.lorvivia.ads.data.AdsAge

class AdPreferences(context: Context) {

    companion object {
        private const val AGE = "com.lorvivia.wallpaper.blurb.AGE"
        /**
         * Returned by age only while no age has been stored.
         */
        val DEFAULT_AGE = AdsAge.T.min
        private const val INTER_LIMITGE = "com.lorvivia.wallpaper.blurb.INTER_LIMITGE"
        private const val INTER_COUNTER = "com.lorvivia.wallpaper.blurb.INTER_COUNTER"
        private const val AFTER_SECOND_START_COLLECTION = "ads_after_second_start_collection"
    }

    private val preferences: SharedPreferences =
        context.getSharedPreferences("com.lorvivia.wallpaper.BlurbPref", Context.MODE_PRIVATE)

    var age: Int
        get() = preferences.getInt(AGE, DEFAULT_AGE)
        set(age) {
            preferences.edit().putInt(AGE, age).apply()
        }

    /**
     * Defaults to 0, which AbstractAdInterstitialAdapter treats as no limit.
     */
    var interstitialLimit: Int
        get() = preferences.getInt(INTER_LIMITGE, 0)
        set(limit) {
            preferences.edit().putInt(INTER_LIMITGE, limit).apply()
        }

    var interstitialCounter: Int
        get() = preferences.getInt(INTER_COUNTER, 0)
        set(counter) {
            preferences.edit().putInt(INTER_COUNTER, counter).apply()
        }

    fun clear() {
        // Removes every key, including the flag, so age falls back to DEFAULT_AGE and limit and
        // counter to 0.
        preferences.edit().clear().apply()
    }

    fun clearCounter() {
        // Resets only the counter; limit, age and flag are kept.
        preferences.edit().putInt(INTER_COUNTER, 0).apply()
    }

    fun enableInterstitialAfterSecondStartCollection() {
        // Nothing here sets it back to false; only clear() removes it.
        preferences.edit().putBoolean(AFTER_SECOND_START_COLLECTION, true).apply()
    }

    fun interstitialAfterSecondStartCollectionEnabled(): Boolean {
        return preferences.getBoolean(AFTER_SECOND_START_COLLECTION, false)
    }
}
