/*
 * Application entry point that builds the Dagger component, injects itself, starts Firebase and
 * observes process start events through ProcessLifecycleOwner. On each process start it resets
 * DynamicParams and asks the repository to update with the current languages and screen size. It
 * then logs an app open as cold the first time and warm afterwards. foregroundState, set from
 * outside through setForegroundFakeState, controls that logging: ACTIVE skips it, and
 * SHOULD_FINISH skips it once and returns the state to INACTIVE. Memory callbacks are forwarded to
 * Glide.
 */
package com.lorvivia.changer.app

import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.bumptech.glide.Glide
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.initialize
import com.lorvivia.changer.di.AppComponent
import com.lorvivia.changer.di.DaggerAppComponent
import com.lorvivia.changer.lib.DataMigration
import com.lorvivia.changer.lib.DynamicParams
import com.lorvivia.changer.lib.preference.Preference
import com.lorvivia.core.analytics.Analytics
import com.lorvivia.core.analytics.AnalyticsUserPropertiesData
import com.lorvivia.core.analytics.AnalyticsUtils
import com.lorvivia.data.repository.Repository

import javax.inject.Inject

class WallApp : DaggerApplication(), LifecycleObserver {

    companion object {

        const val AGE_RANGE_21_35 = "21_35"
        /**
         * Runs once when the class is initialized, enabling AppCompat vector drawables from
         * resources.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }

        enum class Resolution(val resolution: String, val width: Int, val height: Int) {
            RESOLUTION_1080_2340("1080_2340", 1080, 2340),
            RESOLUTION_1080_2160("1080_2160", 1080, 2160),
            RESOLUTION_1080_2280("1080_2280", 1080, 2280),
            RESOLUTION_1080_2220("1080_2220", 1080, 2220),
            RESOLUTION_1080_2400("1080_2400", 1080, 2400),
            RESOLUTION_1440_2960("1440_2960", 1440, 2960),
            RESOLUTION_1440_3040("1440_3040", 1440, 3040);
        }

        enum class AgeRange(val ageRangeMin: Int, val ageRangeMax: Int) {
            AGE_RANGE_18_20(18, 20),
            AGE_RANGE_21_23(21, 23),
            AGE_RANGE_24_26(24, 26),
            AGE_RANGE_27_29(27, 29),
            AGE_RANGE_30_35(30, 35),
            AGE_RANGE_36_38(36, 38),
            AGE_RANGE_39_41(39, 41),
            AGE_RANGE_42_47(42, 47);
        }

        enum class ForegroundFakeState {
            INACTIVE,
            ACTIVE,
            SHOULD_FINISH;
        }
    }

    private lateinit var appComponent: AppComponent

    @Inject
    internal lateinit var pref: Preference

    @Inject
    internal lateinit var repository: Repository

    /**
     * Controls app-open logging in onAppStart and changes only through setForegroundFakeState.
     */
    private var foregroundState = ForegroundFakeState.INACTIVE

    /**
     * Lives as long as the process, so only the first logged start after launch counts as cold.
     */
    private var coldStartLogged = false

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppStart() {
        with(DynamicParams) {
            // Params are reset first; the language and screen values passed to update are then
            // read from DynamicParams.
            resetParams(this@WallApp)
            repository.update(
                getApiLang(this@WallApp),
                getCategoriesApiLang(this@WallApp),
                screenSize
            )
            // App opens are logged only outside of a fake foreground pass
            when (foregroundState) {
                // SHOULD_FINISH consumes one start without logging and reverts to INACTIVE, so the
                // following start logs again.
                ForegroundFakeState.SHOULD_FINISH -> setForegroundFakeState(ForegroundFakeState.INACTIVE)
                ForegroundFakeState.ACTIVE -> Unit
                else -> {
                    // The first INACTIVE start logs cold and sets the flag; every later one logs
                    // warm.
                    if (coldStartLogged) {
                        Analytics.logAppOpen("warm")
                    } else {
                        coldStartLogged = true
                        Analytics.logAppOpen("cold")
                    }
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppStop() {
    }

    override fun onCreate() {
        // The component is assigned before super.onCreate and before inject(this), which depends
        // on it.
        appComponent = DaggerAppComponent.builder()
            .application(this)
            .build()
        super.onCreate()
        // Fills pref and repository; both are lateinit and are read below and in onAppStart.
        appComponent.inject(this)
        Firebase.initialize(this)
        // From here on, onAppStart runs on each process start and onAppStop on each stop.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        with(DynamicParams) {
            resetParams(this@WallApp)
            // The static Repository.init receives the component's version migrations wrapped in
            // DataMigration.
            Repository.init(applicationContext, DataMigration(appComponent.versionMigrations))
            Analytics.setUserProperties(
                AnalyticsUserPropertiesData(
                    AnalyticsUtils.langToAnalyticsLang(lang), screenSize, realScreenSize, pref.firstOpenTime()
                )
            )
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Lets Glide release memory it holds; onTrimMemory below passes the level through in the
        // same way.
        Glide.get(this).onLowMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        Glide.get(this).onTrimMemory(level)
    }

    fun setForegroundFakeState(state: ForegroundFakeState) {
        // Called from outside this class to start, keep or end a fake foreground pass.
        this.foregroundState = state
    }
}
