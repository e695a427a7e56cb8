/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves: the members the
 * app calls. Nothing goes to the network: a load answers with an ad on the main looper, and a show calls
 * the ad's callbacks as a real show does (shown, impression, paid value, then dismissed when the user
 * would close it). Each load and show is logged under the tag "MobileAds".
 */
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object MobileAds {
    internal const val TAG = "MobileAds"
    private var requestConfiguration = RequestConfiguration.Builder().build()
    internal var appMuted = false
    internal var appVolume = 1f

    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        listener.onInitializationComplete(object : InitializationStatus {})
    }

    @JvmStatic
    fun setRequestConfiguration(configuration: RequestConfiguration) {
        requestConfiguration = configuration
    }

    @JvmStatic
    fun getRequestConfiguration(): RequestConfiguration = requestConfiguration

    @JvmStatic
    fun setAppMuted(muted: Boolean) {
        appMuted = muted
    }

    @JvmStatic
    fun setAppVolume(volume: Float) {
        appVolume = volume
    }
}

class RequestConfiguration private constructor(val testDeviceIds: List<String>) {
    fun toBuilder() = Builder().setTestDeviceIds(testDeviceIds)

    class Builder {
        private var testDeviceIds: List<String> = emptyList()

        fun setTestDeviceIds(ids: List<String>) = apply { testDeviceIds = ids.toList() }
        fun build() = RequestConfiguration(testDeviceIds)
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }

    companion object {
        const val ERROR_CODE_INTERNAL_ERROR = 0
        const val ERROR_CODE_INVALID_REQUEST = 1
        const val ERROR_CODE_NETWORK_ERROR = 2
        const val ERROR_CODE_NO_FILL = 3
        const val ERROR_CODE_MEDIATION_NO_FILL = 9
    }
}

abstract class AdListener

open class AdError(val code: Int, val message: String, val domain: String)

class LoadAdError(code: Int, message: String, domain: String) : AdError(code, message, domain)

class AdValue(val precisionType: Int, val currencyCode: String, val valueMicros: Long)

fun interface OnPaidEventListener {
    fun onPaidEvent(value: AdValue)
}

abstract class FullScreenContentCallback {
    open fun onAdClicked() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdImpression() {}
    open fun onAdShowedFullScreenContent() {}
}

class AdapterResponseInfo(val adSourceName: String, val latencyMillis: Long)

class ResponseInfo(val loadedAdapterResponseInfo: AdapterResponseInfo?)
