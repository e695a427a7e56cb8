/*
 * Installed in the MainActivity subcomponent, it maps the generic ViewModelProvider.Factory to
 * ViewModelFactory and declares an injector for each fragment hosted there. Each fragment
 * subcomponent is @PerFragment scoped and a child of the activity one. Fragments can therefore
 * receive the activity's @PerActivity values and the factory, while anything @PerFragment is kept
 * per fragment instance.
 */
package com.lorvivia.changer.di.module

import androidx.lifecycle.ViewModelProvider

import com.lorvivia.changer.di.PerFragment
import com.lorvivia.changer.feature.categoryfeed.CategoryFeedFragment
import com.lorvivia.changer.feature.changer.ChangerPagerFragment
import com.lorvivia.changer.feature.changer.categories.ChangerCategoriesFragment
import com.lorvivia.changer.feature.changer.collections.ChangerCollectionsFragment
import com.lorvivia.changer.feature.collection.CollectionFeedFragment
import com.lorvivia.changer.feature.collection.CollectionFragment
import com.lorvivia.changer.feature.information.InformationFragment
import com.lorvivia.changer.lib.ViewModelFactory

import dagger.Binds
import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
internal abstract class MainActivityModuleCore {

    /**
     * Carries no scope of its own; each request follows whatever scope ViewModelFactory itself
     * declares.
     */
    @Binds
    internal abstract fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory

    @PerFragment

    @ContributesAndroidInjector
    internal abstract fun categoryFeedFragment(): CategoryFeedFragment



    @PerFragment
    @ContributesAndroidInjector
    internal abstract fun changerCategoriesFragment(): ChangerCategoriesFragment

    @PerFragment
    @ContributesAndroidInjector
    internal abstract fun informationFragment(): InformationFragment

    @PerFragment
    @ContributesAndroidInjector
    internal abstract fun changerPagerFragment(): ChangerPagerFragment
    @PerFragment

    @ContributesAndroidInjector
    internal abstract fun changerCollectionsFragment(): ChangerCollectionsFragment

    @PerFragment
    @ContributesAndroidInjector
    internal abstract fun collectionFeedFragment(): CollectionFeedFragment

    @PerFragment
    @ContributesAndroidInjector
    internal abstract fun collectionFragment(): CollectionFragment

}
