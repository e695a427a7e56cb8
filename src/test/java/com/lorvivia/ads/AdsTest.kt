/*
 * Checks under Robolectric when Ads loads and shows interstitials, by counting log lines under the
 * MobileAds, FirebaseAnalytics and YandexMobileAds tags. Each test builds an Activity and an Ads
 * instance, sets an interstitial up and idles the main looper so queued work runs. It then drives
 * actions and compares the counts taken before and after.
 */
package com.lorvivia.ads

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.lorvivia.ads.Ads.Companion.ShowAdAction
import com.lorvivia.ads.data.AdsAge
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val ads = Ads(RuntimeEnvironment.getApplication(), 0)

    /**
     * The totals only grow during a test, so callers compare a count with an earlier one rather
     * than with zero.
     */
    private fun logs(tag: String, prefix: String) = ShadowLog.getLogsForTag(tag).count { it.msg.startsWith(prefix) }
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The number of shows that one action causes: the show count after idling minus the count
     * before it.
     */
    private fun showsAfter(action: ShowAdAction): Int {
        val before = logs("MobileAds", "show")
        ads.showInterstitialIfNecessary(action)
        idle()
        return logs("MobileAds", "show") - before
    }

    @Test
    fun interstitialsFollowTheActionRules() {
        ads.setupInterstitial(activity)
        idle()

        // Expected pattern: create shows at once, then the second open and the second start each
        // show. That makes three shows in six actions, matched by interstitialCounter and by three
        // impression events.
        assertEquals(1, showsAfter(ShowAdAction.CREATE_COLLECTION))
        assertEquals(0, showsAfter(ShowAdAction.OPEN_COLLECTION_DETAILS))
        assertEquals(1, showsAfter(ShowAdAction.OPEN_COLLECTION_DETAILS))
        assertEquals(0, showsAfter(ShowAdAction.OPEN_COLLECTION_DETAILS))
        assertEquals(0, showsAfter(ShowAdAction.START_COLLECTION))
        assertEquals(1, showsAfter(ShowAdAction.START_COLLECTION))
        assertEquals(3, ads.interstitialWallDownloadAdapter!!.interstitialCounter)
        assertEquals(3, ShadowLog.getLogsForTag("FirebaseAnalytics").count { it.msg.startsWith("event wlc_ad_impression") })
    }

    @Test
    fun anAdapterStartedWithoutAnActivityLoadsWhenItIsFirstShown() {
        ads.putInterstitialAdapter(1, Ads.Companion.Mediation.GOOGLE)
        // initInterstitial runs before any activity is given, so the adapter only gets one through
        // setAdActivity. The first show must then trigger exactly one load.
        ads.initInterstitial()
        ads.interstitialWallDownloadAdapter!!.setAdActivity(activity)
        val loads = logs("MobileAds", "load")

        showsAfter(ShowAdAction.CREATE_COLLECTION)
        assertEquals(loads + 1, logs("MobileAds", "load"))
    }

    @Test
    fun anAgeOfAnotherRatingReloadsTheAdForIt() {
        ads.setupInterstitial(activity)
        idle()
        val loads = logs("MobileAds", "load")

        // Age 13 gives rating T with no new load; age 18 gives MA and loads once; getAge returns
        // the last age set.
        ads.setAge(13)
        assertEquals(AdsAge.T, ads.interstitialWallDownloadAdapter!!.adsAge)
        assertEquals(loads, logs("MobileAds", "load"))

        ads.setAge(18)
        assertEquals(AdsAge.MA, ads.interstitialWallDownloadAdapter!!.adsAge)
        assertEquals(loads + 1, logs("MobileAds", "load"))
        assertEquals(18, ads.getAge())
    }

    @Test
    fun yandexMediationShowsThroughTheYandexNetwork() {
        // The mediation is chosen before setAdsIds and setup. The show must then log exactly once
        // under YandexMobileAds, with the configured interstitial id.
        ads.mediation = Ads.Companion.Mediation.YANDEX
        ads.setAdsIds()
        ads.setupInterstitial(activity)
        idle()

        ads.showInterstitialIfNecessary(ShowAdAction.CREATE_COLLECTION)
        assertEquals(1, ShadowLog.getLogsForTag("YandexMobileAds").count { it.msg == "show interstitial YANDEX_INTERSTITIAL_ID_PLACEHOLDER" })
    }
}
