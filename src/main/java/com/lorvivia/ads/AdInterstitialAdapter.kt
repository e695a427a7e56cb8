/*
 * Base for interstitial ad adapters on top of AdLifecycleAdapter, holding a show limit and
 * counter, an optional host activity and hooks for age change and closed state. Of the lifecycle
 * methods only init stays abstract, and subclasses must also provide error messages.
 */
package com.lorvivia.ads

import android.app.Activity
import android.content.Context
import com.lorvivia.ads.data.Status

abstract class AdInterstitialAdapter constructor(
    var context: Context,
    @Status internal var adStatus: Int = Status.AD
) : AdLifecycleAdapter(status = adStatus) {
    open var interstitialLimit = Int.ZERO
    open var interstitialCounter = Int.ZERO
    /**
     * A limit of zero means no cap; with limit 3, the cap is reached once the counter reaches 3.
     */
    open val isLimitReached: Boolean
        get() = interstitialLimit != Int.ZERO && interstitialCounter >= interstitialLimit

    fun resetCounter() {
        interstitialCounter = Int.ZERO
    }

    open fun show() {
        //no op
    }

    abstract override fun init()
    override fun destroy() {}
    override fun pause() {}
    override fun resume() {}
    override fun create() {}
    abstract fun getErrorMessages(): Map<Int, String>

    /**
     * Stays null until setAdActivity is called.
     */
    var activity: Activity? = null
    open fun setAdActivity(activity: Activity) {
        this.activity = activity
    }

    open fun onAgeChange(adUnitId: String) {
        //override if need to change config
    }

    open fun isClosed(): Boolean {
        return false
    }
}

internal val Int.Companion.ZERO: Int
    get() = 0
