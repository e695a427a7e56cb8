/*
 * Stamps each outgoing OkHttp request with one fixed User-Agent value before passing it down the
 * chain.
 */
package com.lorvivia.core

import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // header() replaces any User-Agent already on the request instead of adding a second one.
        return chain.proceed(
            chain.request()
                .newBuilder().header(USER_AGENT_HEADER_NAME, USER_AGENT_HEADER_VALUE).build()
        )
    }

    companion object {
        const val USER_AGENT_HEADER_NAME = "User-Agent"
        const val USER_AGENT_HEADER_VALUE = "changer-android/1.2.01"
    }
}
