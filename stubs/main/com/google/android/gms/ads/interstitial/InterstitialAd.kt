/*
 * Part of the Google Mobile Ads stand-in (see ../MobileAds.kt): an interstitial that loads without
 * network and, shown, calls its callbacks as a real one does.
 */
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdapterResponseInfo
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo

abstract class InterstitialAdLoadCallback {
    open fun onAdLoaded(ad: InterstitialAd) {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
}

class InterstitialAd private constructor(val adUnitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null
    var onPaidEventListener: OnPaidEventListener? = null
    val responseInfo = ResponseInfo(AdapterResponseInfo(SOURCE_NAME, 0L))
    private var shown = false

    fun show(activity: Activity) {
        val callback = fullScreenContentCallback
        if (shown) {
            callback?.onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError(1, "The ad has already been shown", DOMAIN))
            return
        }
        shown = true
        Log.i(MobileAds.TAG, "show interstitial $adUnitId")
        callback?.onAdShowedFullScreenContent()
        callback?.onAdImpression()
        onPaidEventListener?.onPaidEvent(AdValue(0, "USD", 0L))
        Handler(Looper.getMainLooper()).post { callback?.onAdDismissedFullScreenContent() }
    }

    companion object {
        private const val SOURCE_NAME = "stand-in"
        private const val DOMAIN = "com.google.android.gms.ads"

        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            Log.i(MobileAds.TAG, "load interstitial $adUnitId")
            // The load never fails here, whatever the ad unit id, unlike Google Mobile Ads, which
            // may answer with onAdFailedToLoad, as on no fill or a network error.
            Handler(Looper.getMainLooper()).post { callback.onAdLoaded(InterstitialAd(adUnitId)) }
        }
    }
}
