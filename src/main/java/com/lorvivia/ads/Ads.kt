/*
 * Manages interstitial ads for an Android host: construction registers test devices with Google
 * Mobile Ads, and one interstitial adapter is built for the chosen mediation and kept in a map
 * that every other method reads. Callers set mediation, call setupInterstitial or initAdapters
 * with an activity, then call showInterstitialIfNecessary at app actions. Lifecycle events are
 * forwarded to the stored adapters. On resume a network callback, or a connectivity broadcast
 * receiver when no ConnectivityManager is found, reloads the interstitial when a network appears,
 * and pause and destroy undo that registration. Age changes are persisted through AdPreferences
 * and pushed into the adapters.
 */
package com.lorvivia.ads

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Handler
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.initialization.InitializationStatus
import com.lorvivia.ads.data.AdType
import com.lorvivia.ads.data.AdsAge
import com.lorvivia.ads.data.Status

/**
 * status is pushed into every stored adapter whenever it is reassigned. mediation is read only
 * when an adapter is created or ids are set, so changing it later does not rebuild existing
 * adapters.
 */
class Ads(val context: Context, @Status status: Int = Status.AD) :
        LifecycleObserver {

    companion object {
        /**
         * Local codes kept well above the numeric SDK and Yandex codes listed in the maps below,
         * so every key in each map stays distinct.
         */
        const val ERROR_CODE_NOT_FINISHED_LOADING = 1000
        const val ERROR_CODE_UNKNOWN_ERROR = 1001

        /**
         * Maps an error code to a readable name; a code not listed gives null from get.
         */
        val ERROR_CODES = mapOf(
                AdRequest.ERROR_CODE_INTERNAL_ERROR to "INTERNAL_ERROR",
                AdRequest.ERROR_CODE_INVALID_REQUEST to "INVALID_REQUEST",
                AdRequest.ERROR_CODE_NETWORK_ERROR to "NETWORK_ERROR",
                AdRequest.ERROR_CODE_NO_FILL to "NO_FILL",
                AdRequest.ERROR_CODE_MEDIATION_NO_FILL to "MEDIATION_NO_FILL",
                ERROR_CODE_NOT_FINISHED_LOADING to "NOT_FINISHED_LOADING",
                ERROR_CODE_UNKNOWN_ERROR to "UNKNOWN_ERROR"
        )

        /**
         * Yandex codes map to names prefixed YANDEX_; the two local codes appear here too, so
         * either map resolves them.
         */
        val YANDEX_ERROR_CODES = mapOf(
                1 to "YANDEX_INTERNAL_ERROR",
                2 to "YANDEX_INVALID_REQUEST",
                3 to "YANDEX_NETWORK_ERROR",
                4 to "YANDEX_NO_FILL",
                5 to "YANDEX_SYSTEM_ERROR",
                0 to "YANDEX_UNKNOWN_ERROR",
                ERROR_CODE_NOT_FINISHED_LOADING to "YANDEX_NOT_FINISHED_LOADING",
                ERROR_CODE_UNKNOWN_ERROR to "YANDEX_UNKNOWN_ERROR"
        )

        /**
         * Uses the legacy activeNetworkInfo: returns false when the service is missing or no
         * network is active, and otherwise that network's isConnected flag.
         */
        fun networkAvailable(context: Context): Boolean {
            (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.activeNetworkInfo?.apply {
                return isConnected
            }
            return false
        }

        enum class Mediation {
            GOOGLE,
            APPLOVIN,
            YANDEX
        }

        /**
         * Actions that can trigger an interstitial; showInterstitialIfNecessary decides per action
         * whether one is shown.
         */
        enum class ShowAdAction {
            CREATE_COLLECTION,
            OPEN_COLLECTION_DETAILS,
            START_COLLECTION
        }

        /**
         * The initialization status is received but not inspected, so onComplete runs whatever the
         * adapter states are.
         */
        private fun onGoogleInitComplete(onComplete: () -> Unit, status: InitializationStatus) {
            onComplete()
        }

        private fun onYandexInitComplete(onComplete: () -> Unit) {
            onComplete()
        }
    }

    private val preferences = AdPreferences(context)
    private var receiverRegistered = false
    private var collectionDetailsToggled = false
    /**
     * Adapters keyed by AdType constant; this class only ever inserts INTERSTITIAL_WALL_DOWNLOAD.
     */
    private val adapters = HashMap<Int, AdLifecycleAdapter>()
    private val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    /**
     * Starts true so the first onAvailable after registration triggers a load. It is cleared there
     * and set again in onLost, so repeated onAvailable calls between losses load only once.
     */
    private var networkLost = true
    private val networkCallback: ConnectivityManager.NetworkCallback? = connectivityManager?.let {
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                if (networkLost) {
                    // Network callbacks are not delivered on the main thread by default, so the
                    // load is posted to the main looper.
                    Handler(context.mainLooper).post { initInterstitial() }
                    networkLost = false
                }
            }

            override fun onLost(network: Network) {
                networkLost = true
            }
        }
    }

    /**
     * The setter copies the new value into every adapter now in the map; adapters created later
     * receive it through their constructor.
     */
    @Status
    var status: Int = status
        set(value) {
            field = value
            for (it in adapters) {
                it.value.status = value
            }
        }

    var mediation = Mediation.GOOGLE

    /**
     * Resolved once from the stored age; setAge keeps it in step with preferences.
     */
    private var age = AdsAge.from(preferences.age)

    /**
     * Registers the listed device ids globally as Google Mobile Ads test devices, then resets the
     * counter in preferences each time an Ads instance is built.
     */
    init {
        val testDevices = mapOf(
                // "Phone" to "ID"
                "Samsung S21" to "677E04AEAE306B44D60762C035CC4852",
                "Redmi Note 9" to "80667A05510078507A5EFE01B788FF36",
                "tst 1" to "B45A88ED770A139C9E2755C26A7C7493",
                "tst 2" to "8BE4EEDC1A2B487AEE7364B31053BFA0",
                "tst 3" to "86FE43A77D1D86EF33811A19B6342AB7",
                "tst 4" to "ABB857FBDA8B6DAD652342DCC3477FA1",
        )

        val requestConfiguration = with(RequestConfiguration.Builder()) {
            setTestDeviceIds(testDevices.values.toList())
            build()
        }

        MobileAds.setRequestConfiguration(requestConfiguration)

        preferences.clearCounter()
    }

    fun putInterstitialAdapter(type: Int, mediation: Mediation) {
        // Only INTERSTITIAL_WALL_DOWNLOAD is stored, the key interstitialWallDownloadAdapter reads;
        // other types are ignored.
        when (type) {
            AdType.INTERSTITIAL_WALL_DOWNLOAD -> {
                adapters[type] = createInterstitialWallDownloadAdapter(mediation)
            }
        }
    }

    /**
     * Destroys each adapter before removing it from the map.
     */
    fun clearAdapters() {
        adapters.forEach {
            it.value.destroy()
        }
        adapters.clear()
    }

    fun clearPreferences() = preferences.clear()

    /**
     * Any mediation other than YANDEX, including null and APPLOVIN, gets the Google adapter. The
     * Yandex adapter also receives a lambda over currentAge, so it can read the persisted age when
     * it needs it rather than only the age passed in.
     */
    fun createInterstitialWallDownloadAdapter(mediation: Mediation?): AbstractAdInterstitialAdapter {
        return when (mediation) {
            Mediation.YANDEX -> {
                YandexInterstitialAdapter(context, status, age, age.interstitialId,
                        "wallpaper_interstitial",
                        { currentAge })
            }

            else -> {
                GoogleInterstitialAdapter(context, status, age, getRequest(), age.interstitialId,
                        "wallpaper_interstitial")
            }
        }
    }

    private val currentAge: Int
        get() = preferences.age

    fun getAge(): Int = preferences.age

    /**
     * Adapters are destroyed but stay in the map. Each unregister is wrapped in try and its
     * exception ignored, because the receiver or callback may already be unregistered, for example
     * by pause.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        adapters.forEach { it.value.destroy() }
        if (receiverRegistered) {
            try {
                context.unregisterReceiver(networkChangeBroadcastReceiver)
            } catch (e: Exception) {
            }
        }
        connectivityManager?.let {
            if (networkCallback != null) {
                try {
                    it.unregisterNetworkCallback(networkCallback)
                } catch (e: Exception) {
                }
            }

        }
    }

    /**
     * Used only when no ConnectivityManager is available; it reloads the interstitial on each
     * connectivity broadcast that finds a connected network.
     */
    private val networkChangeBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (networkAvailable(context)) {
                initInterstitial()
            }
        }
    }

    /**
     * Does nothing when no interstitial adapter exists yet.
     */
    fun initInterstitial() {
        interstitialWallDownloadAdapter?.init()
    }

    /**
     * Replaces any stored interstitial adapter with a new one for the current mediation, binds it
     * to the activity and starts loading.
     */
    fun setupInterstitial(activity: Activity) {
        putInterstitialAdapter(AdType.INTERSTITIAL_WALL_DOWNLOAD, mediation)
        interstitialWallDownloadAdapter?.apply {
            setAdActivity(activity)
            init()
        }
    }

    /**
     * Null until setupInterstitial or putInterstitialAdapter(INTERSTITIAL_WALL_DOWNLOAD, …) has run,
     * and again after clearAdapters.
     */
    val interstitialWallDownloadAdapter: AbstractAdInterstitialAdapter?
        get() = adapters[AdType.INTERSTITIAL_WALL_DOWNLOAD] as? AbstractAdInterstitialAdapter

    /**
     * A request with no extras; one is built each time a Google adapter is created.
     */
    fun getRequest(): AdRequest {
        return AdRequest.Builder()
                .build()
    }

    // Re-applies the current global request configuration
    fun applyRequestConfiguration() {
        MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder().build())
    }

    fun initAdapters(activity: Activity) {
        setupInterstitial(activity)
    }

    /**
     * Muting is applied right after initialization starts, without waiting for the callback that
     * later runs onComplete.
     */
    fun initializeGoogleMobileAds(onComplete: () -> Unit) {
        MobileAds.initialize(context) { status -> onGoogleInitComplete(onComplete, status) }
        MobileAds.setAppMuted(true)
        MobileAds.setAppVolume(0.0f)
    }

    /**
     * onComplete runs from the Yandex initialization callback; no muting is applied on this path.
     */
    fun initializeYandexMobileAds(onComplete: () -> Unit) {
        com.yandex.mobile.ads.common.MobileAds.initialize(context) {
            onYandexInitComplete(onComplete)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // Adapters added after ON_CREATE has fired never receive this call.
        adapters.forEach { it.value.create() }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pause() {
        adapters.forEach { it.value.pause() }
        // resume() registers the network callback again, so it is unregistered here.
        connectivityManager?.let {
            if (networkCallback != null) {
                it.unregisterNetworkCallback(networkCallback)
            }
        }
    }

    /**
     * Listens for cellular, Wi-Fi and Ethernet networks. With no ConnectivityManager it falls back
     * to the broadcast receiver; a failed registration leaves receiverRegistered false, so destroy
     * skips unregistering. Adapters resume after the listener is registered.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        connectivityManager?.let {
            val request = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
                .build()

            if (networkCallback != null) {
                it.registerNetworkCallback(
                    request,
                    networkCallback
                )
            }
        } ?: kotlin.run {
            try {
                context.registerReceiver(networkChangeBroadcastReceiver,
                        IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
                receiverRegistered = true
            } catch (e: Exception) {
            }
        }
        adapters.forEach { it.value.resume() }
    }

    /**
     * For YANDEX, overwrites the id fields of every AdsAge constant, which every adapter created
     * later then reads; other mediations keep their ids. Adapters created earlier keep their old
     * id, since they receive interstitialId at construction.
     */
    fun setAdsIds() {
        when (mediation) {
            Mediation.YANDEX -> {
                AdsAge.values().forEach {
                    it.bannerId = "YANDEX_BANNER_ID_PLACEHOLDER"
                    it.rewardId = "YANDEX_REWARD_ID_PLACEHOLDER"
                    it.rewardWallId = "YANDEX_REWARD_WALL_ID_PLACEHOLDER"
                    it.interstitialId = "YANDEX_INTERSTITIAL_ID_PLACEHOLDER"
                    it.interstitialWallOpenId =
                            "YANDEX_INTERSTITIAL_WALL_OPEN_ID_PLACEHOLDER"
                }
            }
            else -> {
            }
        }
    }

    /**
     * The raw age is always persisted, but if AdsAge.from returns the constant already held
     * nothing else changes. On a change, every adapter receives the new AdsAge and the
     * interstitial adapter also gets the new unit id.
     */
    fun setAge(value: Int) {
        preferences.age = value
        AdsAge.from(value).let {
            // !== compares identity, which for enum constants is the same as equality.
            if (age !== it) {
                age = it

                setAgeSettings()

                adapters.forEach { it.value.adsAge = age }

                interstitialWallDownloadAdapter?.apply {
                    onAgeChange(age.interstitialId)
                }
            }
        }
    }

    /**
     * Only GOOGLE re-applies the global request configuration; other mediations need nothing here.
     */
    fun setAgeSettings() {
        when (mediation) {
            Mediation.GOOGLE -> applyRequestConfiguration()
            else -> {
            }
        }
    }

    /**
     * CREATE_COLLECTION always shows. START_COLLECTION skips a call until the flag in preferences
     * is set, then shows on every later call. OPEN_COLLECTION_DETAILS alternates per instance
     * starting from false: the first call doesn't show, the second does, the third doesn't.
     */
    fun showInterstitialIfNecessary(action: ShowAdAction) {
        var doShowAd = false
        when (action) {
            ShowAdAction.CREATE_COLLECTION -> {
                doShowAd = true
            }

            ShowAdAction.START_COLLECTION -> {
                if (preferences.interstitialAfterSecondStartCollectionEnabled()) doShowAd = true
                else preferences.enableInterstitialAfterSecondStartCollection()
            }

            ShowAdAction.OPEN_COLLECTION_DETAILS -> {
                doShowAd = collectionDetailsToggled
                collectionDetailsToggled = !collectionDetailsToggled
            }
        }

        if (doShowAd) {
            // Nothing is shown when no interstitial adapter exists.
            interstitialWallDownloadAdapter?.show()
        }
    }
}
