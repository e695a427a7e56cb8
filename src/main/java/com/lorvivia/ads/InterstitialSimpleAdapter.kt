/*
 * Loads and shows Google Mobile Ads interstitials for an AbstractAdInterstitialAdapter.
 * InterstitialAd.load hands its result to this class's onAdLoaded or onAdFailedToLoad. A loaded ad
 * gets a FullScreenContentCallback that routes shown and dismissed events back here, and a
 * paid-event listener that sends impression revenue to Analytics. The fields ad, loading, closed
 * and loadError are written by these callbacks and read by show(), which shows the ad, reports an
 * error, or reports an error and loads again.
 */
package com.lorvivia.ads

import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.lorvivia.ads.data.AdsAge
import com.lorvivia.ads.data.Status
import com.lorvivia.core.analytics.Analytics
import com.lorvivia.core.analytics.CommonEventData
import com.lorvivia.core.analytics.ImpressionEventData
import com.lorvivia.core.analytics.Type

open class InterstitialSimpleAdapter(
    context: Context,
    @Status status: Int = Status.AD,
    adsAge: AdsAge = AdsAge.PG,
    private val request: AdRequest,
    private var adUnitId: String,
    private val eventName: String
) : AbstractAdInterstitialAdapter(context, adsAge, status), AdFullscreenListener<InterstitialAd> {

    /**
     * Holds an ad only from a successful load until it is shown, dismissed or a load fails, so
     * show() never shows the same ad twice.
     */
    private var ad: InterstitialAd? = null
    /**
     * True only between a request made with an activity present and either load callback.
     */
    private var loading = false
    private var closed = false
    /**
     * Holds the last load failure and is cleared by a successful load; show() looks up its code in
     * errorCodes.
     */
    private var loadError: LoadAdError? = null

    companion object {
        /**
         * Latency is null when the response has no loaded adapter info; revenue is passed on in
         * micros as AdValue gives it.
         */
        private fun reportPaidImpression(source: String?, type: Type, latencyMillis: Long?, adValue: AdValue) {
            Analytics.sendOnImpression(
                ImpressionEventData(
                    source = source,
                    type = type,
                    revenue = adValue.valueMicros,
                    currencyCode = adValue.currencyCode,
                    precisionType = adValue.precisionType,
                    latency = latencyMillis
                )
            )
        }
    }

    /**
     * Maps ad error codes to the message strings that go into error events.
     */
    private val errorCodes = Ads.ERROR_CODES

    fun requestLoad() {
        // With no activity nothing loads, so show() reports the error and tries again.
        loading = activity != null
        loadAd()
    }

    /**
     * Loading needs an activity. When activity is null, nothing is requested and the
     * result is null.
     */
    fun loadAd() = activity?.let { context ->
        InterstitialAd.load(context, adUnitId, request, object : InterstitialAdLoadCallback() {
            // Both load results go to the adapter's own overrides, which update the shared state.
            override fun onAdFailedToLoad(adError: LoadAdError) = this@InterstitialSimpleAdapter.onAdFailedToLoad(adError)

            override fun onAdLoaded(ad: InterstitialAd) = this@InterstitialSimpleAdapter.onAdLoaded(ad)
        })
    }

    /**
     * Returns null when there is no activity or no loaded ad; showing fires the callback that
     * onAdLoaded installed.
     */
    fun showAd() = activity?.let { context ->
        ad?.show(context)
    }

    override fun getErrorMessages() = errorCodes

    override fun init() {
        // Only a held ad is checked, not the loading flag.
        if (ad == null) requestLoad()
    }

    override fun isClosed() = closed

    /**
     * A dismissed ad starts the next load at once, so a later show() can find an ad ready.
     */
    override fun onAdDismissedFullScreenContent() {
        ad = null
        closed = true
        requestLoad()
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        ad = null
        // Clearing loading makes the next show() report loadError and load again, instead of
        // reporting NOT_FINISHED_LOADING.
        loading = false
        loadError = loadAdError
    }

    override fun onAdShowedFullScreenContent() {
        interstitialCounter++
        closed = false
        // The reference is dropped as soon as the ad shows; the next load starts only on
        // dismissal.
        ad = null
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        // not implemented
    }

    override fun onAgeChange(adUnitId: String) {
        // The held ad is not cleared here, so an ad loaded for the old unit can still be shown.
        this.adUnitId = adUnitId
        requestLoad()
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        loading = false
        loadError = null
        this.ad = ad
        ad?.let { ad ->
            val sourceName = ad.responseInfo.loadedAdapterResponseInfo?.adSourceName
            val latencyMillis = ad.responseInfo.loadedAdapterResponseInfo?.latencyMillis
            val type = Type.INTERSTITIAL
            ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdClicked() = Analytics.sendOnAdClick(
                    CommonEventData(
                        source = sourceName,
                        type = type
                    )
                )

                override fun onAdDismissedFullScreenContent() = this@InterstitialSimpleAdapter.onAdDismissedFullScreenContent()

                override fun onAdFailedToShowFullScreenContent(adError: AdError) = this@InterstitialSimpleAdapter.onAdFailedToShowFullScreenContent(adError)

                override fun onAdShowedFullScreenContent() = this@InterstitialSimpleAdapter.onAdShowedFullScreenContent()
            }
            ad.onPaidEventListener = OnPaidEventListener { adValue ->
                reportPaidImpression(sourceName, type, latencyMillis, adValue)
            }
        }
    }

    override fun show() {
        if (status == Status.AD && !isLimitReached()) {
            // A ready ad is shown first. With no ad and a load in flight, NOT_FINISHED_LOADING is
            // reported and nothing else happens. Otherwise the last load error is reported and a new
            // load starts.
            ad?.also { showAd() } ?: run {
                // getValue throws if errorCodes has no entry for ERROR_CODE_NOT_FINISHED_LOADING.
                if (loading) Analytics.sendOnAdError(
                    CommonEventData(
                        value = getErrorMessages().getValue(Ads.ERROR_CODE_NOT_FINISHED_LOADING),
                        type = Type.INTERSTITIAL
                    )
                )
                else {
                    // The event value is errorCodes[loadError.code] or UNKNOWN_ERROR. For example,
                    // code 3 with no entry for 3, or no recorded error, gives UNKNOWN_ERROR.
                    Analytics.sendOnAdError(
                        CommonEventData(
                            value = loadError?.let { error -> getErrorMessages()[error.code] }
                                ?: "UNKNOWN_ERROR",
                            type = Type.INTERSTITIAL
                        )
                    )
                    // A failed show is followed by a reload, so the next call may find an ad.
                    requestLoad()
                }
            }
        }
    }
}
