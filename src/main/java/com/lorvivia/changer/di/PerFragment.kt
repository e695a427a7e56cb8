/*
 * Dagger scope that keeps one instance per fragment subcomponent.
 */
package com.lorvivia.changer.di

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class PerFragment
