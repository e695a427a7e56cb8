package com.lorvivia.core.remoteconfig

/**
 * Wrapper for Firebase RemoteConfig.
 */
object RemoteConfig {

    /**
     * Firebase Remote Config adapter object.
     */
    val adapter = FirebaseConfigAdapter()

    /**
     * Synchronization of Firebase Remote Config.
     */
    var syncEnabled = true

    /**
     * Fetches new Remote Config values from the server if sync is enabled.
     *
     * @param onComplete Callback for sync update.
     */
    fun sync(onComplete: () -> Unit) {
        // When disabled, onComplete runs at once on the caller's thread and the adapter status is
        // left unchanged.
        when (syncEnabled) {
            true -> adapter.sync(onComplete)
            false -> onComplete()
        }
    }
}
