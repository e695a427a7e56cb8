/*
 * Base class for interstitial ad adapters. It holds the context, status and optional activity, and
 * gives empty lifecycle hooks. It decides when the limit is reached by comparing a counter and a
 * limit stored through AdPreferences. Subclasses must supply init and their error messages.
 */
package com.lorvivia.ads

import android.app.Activity
import android.content.Context

import com.lorvivia.ads.data.AdsAge
import com.lorvivia.ads.data.Status

abstract class AbstractAdInterstitialAdapter(context: Context, adsAge: AdsAge = AdsAge.PG,
                                             @Status adStatus: Int = Status.AD)
    : AdLifecycleAdapter(adsAge, adStatus) {
    private val preferences = AdPreferences(context)
    /**
     * Read from preferences once, at construction; later writes to the stored limit are not seen
     * unless this is reassigned.
     */
    open var interstitialLimit = preferences.interstitialLimit

    var context: Context = context

    internal var adStatus: Int = adStatus

    var activity: Activity? = null

    open fun setAdActivity(activity: Activity) {
        this.activity = activity
    }

    abstract override fun init()

    override fun pause() {}

    override fun resume() {}

    override fun destroy() {}

    override fun create() {}

    open fun isClosed() = false
    /**
     * A limit of 0 means unlimited; with limit 3, counts 0 to 2 return false and count 3 returns
     * true.
     */
    open fun isLimitReached() = interstitialLimit != 0 && interstitialCounter >= interstitialLimit

    open fun show() {}
    abstract fun getErrorMessages(): Map<Int, String>

    /**
     * Not cached: each get and set goes to preferences, so the count survives restarts and is
     * shared by every adapter.
     */
    open var interstitialCounter: Int
        get() = preferences.interstitialCounter
        set(value) {
            preferences.interstitialCounter = value
        }

    open fun onAgeChange(adUnitId: String) {}

}
