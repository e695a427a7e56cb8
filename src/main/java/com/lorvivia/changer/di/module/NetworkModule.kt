/*
 * Builds one shared OkHttpClient from Network's builder, which RepoModule passes to Repository.
 */
package com.lorvivia.changer.di.module

import com.lorvivia.changer.di.PerApplication
import com.lorvivia.core.Network

import dagger.Module
import dagger.Provides

import okhttp3.OkHttpClient

@Module
class NetworkModule {
    @Provides
    @PerApplication
    internal fun okHttpClient(): OkHttpClient = Network.okHttpClient().build()
}
