/*
 * Provides Repository, FilesRepository and ChangerTaskManager, each created once per AppComponent
 * from the application Context. Repository also takes the shared OkHttpClient from NetworkModule.
 */
package com.lorvivia.changer.di.module

import android.content.Context

import com.lorvivia.changer.di.PerApplication
import com.lorvivia.changer.feature.changer.ChangerTaskManager
import com.lorvivia.data.repository.FilesRepository
import com.lorvivia.data.repository.Repository

import dagger.Module
import dagger.Provides

import okhttp3.OkHttpClient

@Module
class RepoModule {

    /**
     * The first request for Repository also triggers the OkHttpClient build if it has not happened
     * yet.
     */
    @Provides
    @PerApplication
    internal fun repository(context: Context, okHttpClient: OkHttpClient): Repository = Repository(context, okHttpClient)

    @Provides
    @PerApplication
    internal fun filesRepository(context: Context): FilesRepository = FilesRepository(context)

    @Provides
    @PerApplication
    internal fun changerTaskManager(context: Context): ChangerTaskManager =
        ChangerTaskManager(context)
}
