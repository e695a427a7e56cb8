/*
 * Holds values shared across one MainActivity and its fragments, each created once per activity
 * subcomponent and dropped with it.
 */
package com.lorvivia.changer.di.module

import com.lorvivia.changer.di.PerActivity
import com.lorvivia.changer.model.ImageHolder
import com.lorvivia.changer.model.StateHistoryStack

import dagger.Module
import dagger.Provides

@Module
class MainActivityValuesModule {

    @Provides
    @PerActivity
    internal fun provideStateStack(): StateHistoryStack = StateHistoryStack()

    @Provides
    @PerActivity
    internal fun provideCurrentImage(): ImageHolder = ImageHolder()

}
