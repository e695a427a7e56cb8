/*
 * Stand-in for Yandex Mobile Ads (com.yandex.android:mobileads), which no registry here serves: the
 * members the app calls. Nothing goes to the network: a load answers with an ad on the main looper, and
 * a show calls the listener as a real show does (shown, impression, then dismissed when the user would
 * close it). Each load and show is logged under the tag "YandexMobileAds".
 */
package com.yandex.mobile.ads.common

import android.content.Context

object MobileAds {
    internal const val TAG = "YandexMobileAds"

    @JvmStatic
    fun initialize(context: Context, listener: InitializationListener) {
        listener.onInitializationCompleted()
    }
}

fun interface InitializationListener {
    fun onInitializationCompleted()
}

class AdRequestConfiguration private constructor(val adUnitId: String) {
    class Builder(private val adUnitId: String) {
        fun build() = AdRequestConfiguration(adUnitId)
    }
}

class AdRequestError(val code: Int, val description: String)

class AdError(val description: String)

interface ImpressionData {
    val rawData: String
}

class AdInfo(val adUnitId: String)
