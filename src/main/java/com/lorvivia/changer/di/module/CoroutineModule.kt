package com.lorvivia.changer.di.module

import com.lorvivia.changer.di.PerApplication

import dagger.Module
import dagger.Provides

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

@Module
class CoroutineModule {

    @Provides
    @PerApplication
    internal fun coroutineExceptionHandler() : CoroutineExceptionHandler {
        // Built as a context element keyed by CoroutineExceptionHandler so coroutine machinery
        // finds it when added to a context.
        return object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            /**
             * The exception is dropped here, so it neither crashes the app nor reaches any logger.
             */
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                // Uncaught coroutine exceptions are ignored
            }
        }
    }

}
