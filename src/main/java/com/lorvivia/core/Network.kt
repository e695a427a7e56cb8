package com.lorvivia.core

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * The one place where HTTP clients are configured: the API's and Glide's both start here.
 */
object Network {
    private const val TIMEOUT_SECONDS = 30L

    fun okHttpClient(): OkHttpClient.Builder =
        OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .addInterceptor(UserAgentInterceptor())
}
