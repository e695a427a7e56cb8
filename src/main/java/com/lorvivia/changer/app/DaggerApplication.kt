/*
 * Base Application exposing its injected DispatchingAndroidInjector through HasAndroidInjector;
 * subclasses must fill androidInjector before any component requests injection.
 */
package com.lorvivia.changer.app

import android.app.Application

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector

import javax.inject.Inject

abstract class DaggerApplication : Application(), HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    override fun androidInjector(): AndroidInjector<Any> = androidInjector
}
