/*
 * Supplies one app-wide CoroutineExceptionHandler that only logs uncaught coroutine failures.
 */
package com.lorvivia.changer.di.module

import android.util.Log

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
        // Keyed by CoroutineExceptionHandler, so adding it to a coroutine context replaces any
        // handler already there under that key.
        return object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            /**
             * The exception is logged, and it does not crash the app.
             */
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                Log.e("Coroutines", "Uncaught coroutine exception", exception)
            }
        }
    }

}
