package com.lorvivia.core.remoteconfig

/**
 * Whether Yandex Ads is enabled.
 */
class YandexAdsRemoteConfigParameter : RemoteConfigParameter() {

    /**
     * A value that fails to parse as a boolean is read as false.
     */
    override val name = "android_is_yandex_ads"

    /**
     * Parsed parameter `Boolean` value.
     */
    val parsedValue: Boolean
        get() = runCatching { value.asBoolean() }.getOrDefault(false)
}
