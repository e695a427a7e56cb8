/*
 * Mobile Ads AdListener that also carries an ad age and a status; only init must be implemented,
 * and the other hooks do nothing by default.
 */
package com.lorvivia.ads

import com.google.android.gms.ads.AdListener
import com.lorvivia.ads.data.AdsAge
import com.lorvivia.ads.data.Status

abstract class AdLifecycleAdapter(var adsAge: AdsAge = AdsAge.PG, @Status internal var status: Int = Status.AD)
    : AdListener() {

    internal abstract fun init()

    internal open fun pause() {}

    internal open fun resume() {}

    internal open fun destroy() {}

    internal open fun create() {}
}
