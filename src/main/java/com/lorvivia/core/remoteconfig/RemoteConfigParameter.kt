package com.lorvivia.core.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue

/**
 * Firebase Remote Config parameter.
 */
abstract class RemoteConfigParameter {

    /**
     * Parameter name.
     */
    abstract val name: String

    /**
     * Config adapter for retrieving the parameter value.
     */
    val adapter = RemoteConfig.adapter

    /**
     * Parameter value from adapter.
     */
    val value: FirebaseRemoteConfigValue
        get() = adapter.value(name)
}
