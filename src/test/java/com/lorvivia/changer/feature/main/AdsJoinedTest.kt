package com.lorvivia.changer.feature.main

import android.content.DialogInterface
import android.net.ConnectivityManager
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.lorvivia.changer.R
import com.lorvivia.changer.acceptTerms
import com.lorvivia.changer.waitFor
import com.lorvivia.changer.lib.changer.WallpaperChangerManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AdsJoinedTest {
    private val yandexProperty = FirebaseRemoteConfig.PROPERTY_PREFIX + "android_is_yandex_ads"

    @After
    fun clearRemoteConfig() {
        System.clearProperty(yandexProperty)
    }

    private fun shows(tag: String) = ShadowLog.getLogsForTag(tag).count { it.msg.startsWith("show interstitial") }

    private fun startApp(network: String): ActivityController<MainActivity> {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { ShadowLog.getLogsForTag(network).any { it.msg.startsWith("load interstitial") } }
        acceptTerms()
        return controller
    }

    @Test
    fun interstitialsShowOnCreateEverySecondOpeningAndTheSecondChangerStart() {
        val controller = startApp("MobileAds")
        val activity = controller.get()
        // A pause takes the ads' network callback off, so the next resume registers it once.
        val connectivity = shadowOf(activity.getSystemService(ConnectivityManager::class.java))
        val callbacks = connectivity.networkCallbacks.size
        controller.pause()
        assertEquals(callbacks - 1, connectivity.networkCallbacks.size)
        controller.resume()
        assertEquals(callbacks, connectivity.networkCallbacks.size)

        activity.findViewById<View>(R.id.create_collection).performClick()
        waitFor { activity.findViewById<View>(R.id.user_feed_container) != null }
        assertEquals(1, shows("MobileAds"))

        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { activity.findViewById<View>(R.id.create_collection) != null }
        val categories = activity.findViewById<RecyclerView>(R.id.content_list)
        waitFor { categories.findViewHolderForAdapterPosition(0) != null }
        categories.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { activity.findViewById<View>(R.id.changer_control) != null }
        assertEquals(2, shows("MobileAds"))

        repeat(2) {
            activity.showChangerSettingsDialog(true, WallpaperChangerManager.getInstance(activity).getSettings()) {}
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            waitFor { true }
        }
        assertEquals(3, shows("MobileAds"))
        assertEquals(3, ShadowLog.getLogsForTag("FirebaseAnalytics").count { it.msg.startsWith("event wlc_ad_impression") })
    }

    @Test
    fun remoteConfigChoosesTheYandexNetwork() {
        System.setProperty(yandexProperty, "true")
        val activity = startApp("YandexMobileAds").get()
        activity.findViewById<View>(R.id.create_collection).performClick()
        waitFor { shows("YandexMobileAds") == 1 }
        assertEquals(0, shows("MobileAds"))
    }
}
