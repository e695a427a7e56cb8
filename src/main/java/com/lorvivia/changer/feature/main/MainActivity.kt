/*
 * Sets up the app's single screen and its ads. The navigator is bound to the navigation host's
 * controller. The analytics app-instance id is stored both in the preferences and in the
 * repository. The ads object follows this activity's lifecycle. After remote config syncs, the ads
 * pick a mediation, set their ids, and start the chosen SDK, and only then is the interstitial set
 * up. Starting a changer asks the ads whether an interstitial is due.
 */
package com.lorvivia.changer.feature.main

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.lorvivia.ads.Ads
import com.lorvivia.changer.R
import com.lorvivia.changer.lib.FullscreenManager
import com.lorvivia.changer.lib.Navigator
import com.lorvivia.changer.presenter.SideMenuInteractor
import com.lorvivia.changer.ui.BaseActivity
import com.lorvivia.core.remoteconfig.RemoteConfig
import com.lorvivia.core.remoteconfig.YandexAdsRemoteConfigParameter
import com.lorvivia.data.repository.Repository
import kotlinx.coroutines.CoroutineExceptionHandler
import javax.inject.Inject

/**
 * The one activity: it hosts the screens in its navigation graph and runs the ads.
 */
class MainActivity : BaseActivity() {
    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var sideMenuInteractor: SideMenuInteractor

    @Inject
    lateinit var fullscreenManager: FullscreenManager

    @Inject
    lateinit var repository: Repository

    @Inject
    lateinit var exHandler: CoroutineExceptionHandler

    @Inject
    lateinit var ads: Ads

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The cast throws when the layout's nav_host_fragment is not a NavHostFragment.
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navigator.init(this, navHost.navController)
        // The id arrives asynchronously, so neither store has it until this listener runs; if the
        // task fails, the listener never runs and the id is not stored.
        Firebase.analytics.appInstanceId.addOnSuccessListener { id ->
            preference.setUserPseudoId(id)
            repository.setUserPseudoId(id)
        }
        lifecycle.addObserver(ads)
        RemoteConfig.sync {
            // A parsed Yandex parameter of true selects Yandex; any other value selects Google.
            ads.mediation = if (YandexAdsRemoteConfigParameter().parsedValue) Ads.Companion.Mediation.YANDEX else Ads.Companion.Mediation.GOOGLE
            ads.setAdsIds()
            // The SDK callback can run after the activity is gone, so the interstitial, which
            // takes this activity, is set up only while it is not destroyed.
            val setup = { if (!isDestroyed) ads.setupInterstitial(this) }
            if (ads.mediation == Ads.Companion.Mediation.YANDEX) ads.initializeYandexMobileAds(setup) else ads.initializeGoogleMobileAds(setup)
        }
        // No follow-up action is passed.
        showAgreementDialogIfNeeded { }
    }

    override fun getOnStartChangerListener(): () -> Unit = {
        ads.showInterstitialIfNecessary(Ads.Companion.ShowAdAction.START_COLLECTION)
    }

    /**
     * The user changed their privacy choices: the ad is loaded again under them.
     */
    fun onConsentUpdatedFromSettings() {
        ads.initInterstitial()
    }
}
