/*
 * Callback set for full-screen ads of type AdType; every method is an empty default, so
 * implementers override only the events they need.
 */
package com.lorvivia.ads

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError

interface AdFullscreenListener<AdType> {
    fun onAdLoaded(ad: AdType) {}

    fun onAdFailedToLoad(loadAdError: LoadAdError) {}

    fun onAdDismissedFullScreenContent() {}

    fun onAdFailedToShowFullScreenContent(adError: AdError) {}

    fun onAdShowedFullScreenContent() {}
}
