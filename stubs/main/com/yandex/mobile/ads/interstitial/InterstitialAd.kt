/*
 * Part of the Yandex Mobile Ads stand-in (see ../common/MobileAds.kt).
 */
package com.yandex.mobile.ads.interstitial

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdInfo
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.common.MobileAds

interface InterstitialAdLoadListener {
    fun onAdLoaded(ad: InterstitialAd)
    fun onAdFailedToLoad(error: AdRequestError)
}

interface InterstitialAdEventListener {
    fun onAdShown()
    fun onAdFailedToShow(adError: AdError)
    fun onAdDismissed()
    fun onAdClicked()
    fun onAdImpression(impressionData: ImpressionData?)
}

class InterstitialAdLoader(context: Context) {
    private var listener: InterstitialAdLoadListener? = null

    fun setAdLoadListener(listener: InterstitialAdLoadListener?) {
        this.listener = listener
    }

    fun loadAd(configuration: AdRequestConfiguration) {
        Log.i(MobileAds.TAG, "load interstitial ${configuration.adUnitId}")
        // The load never fails here, unlike Yandex Mobile Ads, which may answer with
        // onAdFailedToLoad, as when there is no ad to show.
        Handler(Looper.getMainLooper()).post { listener?.onAdLoaded(InterstitialAd(AdInfo(configuration.adUnitId))) }
    }
}

class InterstitialAd internal constructor(val info: AdInfo) {
    private var listener: InterstitialAdEventListener? = null
    private var shown = false

    fun setAdEventListener(listener: InterstitialAdEventListener?) {
        this.listener = listener
    }

    fun show(activity: Activity) {
        val current = listener
        if (shown) {
            current?.onAdFailedToShow(AdError("The ad has already been shown"))
            return
        }
        shown = true
        Log.i(MobileAds.TAG, "show interstitial ${info.adUnitId}")
        current?.onAdShown()
        current?.onAdImpression(object : ImpressionData {
            override val rawData = "{\"adUnitId\":\"${info.adUnitId}\"}"
        })
        Handler(Looper.getMainLooper()).post { current?.onAdDismissed() }
    }
}
