/*
 * Dagger scope that keeps one instance for AppComponent's lifetime.
 */
package com.lorvivia.changer.di

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class PerApplication
