package com.lorvivia.core.remoteconfig

import com.google.android.gms.tasks.Tasks
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import com.google.firebase.remoteconfig.get
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Firebase Remote Config adapter class for interacting with the API.
 */
class FirebaseConfigAdapter {

    companion object {
        /**
         * Remote config fetch status.
         */
        enum class FetchStatus {
            /**
             * Stays NOT_FETCHED until a sync finishes; each sync then overwrites it with its
             * outcome.
             */
            NOT_FETCHED,
            SUCCESS,
            ERROR,
            INTERRUPTED,
            TIMEDOUT,
        }

        /**
         * Config fetch interval in seconds.
         */
        val fetchIntervalSeconds: Long = 43200L

        /**
         * Config fetch timeout time in milliseconds.
         */
        val fetchTimeoutMillis: Long = when ("origin".contains("tst")) {
            // The literal contains no "tst", so this branch is never taken and the timeout is
            // 10000 ms.
            true -> 10L
            false -> 10000L
        }
    }

    val config: FirebaseRemoteConfig = Firebase.remoteConfig

    /**
     * Current status of remote config fetching.
     */
    var status = FetchStatus.NOT_FETCHED

    init {
        // Fetches within 43200 s (12 hours) of the last fetch are served from the cache instead of
        // the server.
        config.setConfigSettingsAsync(remoteConfigSettings {
            minimumFetchIntervalInSeconds = fetchIntervalSeconds
        })
    }

    /**
     * Fetches new Remote Config values from the server.
     *
     * @param onComplete Lambda function to execute when fetch status updated.
     * @return [Job] scheduled to run the sync.
     */
    fun sync(onComplete: () -> Unit): Job {
        // Tasks.await blocks its thread, so the wait runs on the IO dispatcher rather than the
        // caller's thread.
        return CoroutineScope(Dispatchers.IO).launch {
            try {
                config.fetchAndActivate().run {
                    // Throws TimeoutException after fetchTimeoutMillis; the fetch task itself may
                    // still complete afterwards.
                    Tasks.await(this, fetchTimeoutMillis, TimeUnit.MILLISECONDS)
                }
                status = FetchStatus.SUCCESS
            } catch (e: ExecutionException) {
                status = FetchStatus.ERROR
            } catch (e: InterruptedException) {
                status = FetchStatus.INTERRUPTED
            } catch (e: TimeoutException) {
                status = FetchStatus.TIMEDOUT
            }
            // onComplete runs on the main thread only after status has been set.
            withContext(Dispatchers.Main) {
                onComplete()
            }
        }
    }

    /**
     * Returns the config parameter value from the cache.
     *
     * @param key Config key to retrieve value for.
     * @return [FirebaseRemoteConfigValue]
     */
    fun value(key: String): FirebaseRemoteConfigValue {
        // Returns activated values only; fetched values that are not yet activated are not seen
        // here.
        return config[key]
    }
}
