/*
 * Loads and shows Yandex Mobile Ads interstitials for an AbstractAdInterstitialAdapter. One
 * InterstitialAdLoader, created with the adapter, writes each load result into ad, loading and
 * loadError. show() reads that state to show the ad, report NOT_FINISHED_LOADING, or report the
 * last error and reload. An event listener set just before each show counts impressions and
 * releases the ad after a dismissal or a failed show. After a dismissal it also starts the next
 * load.
 */
package com.lorvivia.ads

import android.content.Context
import com.lorvivia.ads.data.AdsAge
import com.lorvivia.ads.data.Status
import com.lorvivia.core.analytics.Analytics
import com.lorvivia.core.analytics.CommonEventData
import com.lorvivia.core.analytics.Type
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader

open class YandexInterstitialSimpleAdapter(
    context: Context,
    @Status status: Int = Status.AD,
    adsAge: AdsAge = AdsAge.PG,
    private var adUnitId: String,
    private val eventName: String,
    private val getAge: () -> Int
) : AbstractAdInterstitialAdapter(context, adsAge, status) {

    private var ad: InterstitialAd? = null
    private var loading = false
    private var closed = false
    private var loadError: AdRequestError? = null

    /**
     * The listener is set once when the loader is created, so every later loadAd result lands in
     * these fields.
     */
    private val loader = InterstitialAdLoader(context).apply {
        setAdLoadListener(object : InterstitialAdLoadListener {
            override fun onAdFailedToLoad(error: AdRequestError) {
                this@YandexInterstitialSimpleAdapter.loading = false
                this@YandexInterstitialSimpleAdapter.loadError = error
            }

            override fun onAdLoaded(ad: InterstitialAd) {
                this@YandexInterstitialSimpleAdapter.ad = ad
                this@YandexInterstitialSimpleAdapter.loading = false
                this@YandexInterstitialSimpleAdapter.loadError = null
            }
        })
    }

    private val errorCodes = Ads.YANDEX_ERROR_CODES

    private fun requestLoad() {
        // Loading is set to true without checking for an activity, because the loader uses the
        // context.
        loading = true
        loadAd()
    }

    /**
     * The configuration is built from the current adUnitId on every call, so a unit set by
     * onAgeChange applies to the next load.
     */
    private fun loadAd() = loader.loadAd(AdRequestConfiguration.Builder(adUnitId).build())

    /**
     * Returns null when there is no activity or no loaded ad.
     */
    private fun showAd() = activity?.let { context ->
        ad?.apply {
            // The unit id is captured once and sent as the source of click events.
            val unitId = info.adUnitId
            setAdEventListener(object : InterstitialAdEventListener {
                override fun onAdClicked() = Analytics.sendOnAdClick(
                    CommonEventData(source = unitId, type = Type.INTERSTITIAL)
                )

                override fun onAdDismissed() {
                    releaseAd()
                    closed = true
                    requestLoad()
                }

                // A failed show releases the ad without a reload. The next show() then finds no ad
                // and no load in flight; loadError is null after the earlier success, so it
                // reports errorCodes[0] and loads again.
                override fun onAdFailedToShow(adError: AdError) = releaseAd()

                override fun onAdImpression(impressionData: ImpressionData?) {
                }

                override fun onAdShown() {
                    // Unlike dismissal, being shown keeps the ad held.
                    interstitialCounter++
                    closed = false
                }
            })
            show(context)
        }
    }

    fun releaseAd() {
        // The listener is detached before the reference is dropped, so a released ad's events no
        // longer change this adapter's state.
        ad?.setAdEventListener(null)
        ad = null
    }

    override fun getErrorMessages() = errorCodes

    override fun init() {
        // Both checks stop a second request while one is pending or an ad is ready.
        if (!loading && ad == null) requestLoad()
    }

    override fun isClosed() = closed

    override fun onAgeChange(adUnitId: String) {
        this.adUnitId = adUnitId
        // The old ad is released so it is not shown after the unit changes.
        releaseAd()
        requestLoad()
    }

    override fun show() {
        if (status == Status.AD && !isLimitReached()) {
            ad?.also { showAd() } ?: run {
                if (loading) Analytics.sendOnAdError(
                    CommonEventData(
                        value = getErrorMessages().getValue(Ads.ERROR_CODE_NOT_FINISHED_LOADING),
                        type = Type.INTERSTITIAL
                    )
                )
                else {
                    // With no recorded error, the value falls back to the entry for code 0. The !!
                    // throws if errorCodes has no key 0, and getValue above throws if the
                    // NOT_FINISHED_LOADING key is missing.
                    Analytics.sendOnAdError(
                        CommonEventData(
                            value = loadError?.let { error -> getErrorMessages()[error.code] } ?: getErrorMessages()[0]!!,
                            type = Type.INTERSTITIAL
                        )
                    )
                    requestLoad()
                }
            }
        }
    }
}
