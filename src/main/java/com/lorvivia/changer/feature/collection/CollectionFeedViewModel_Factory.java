/*
 * Builds CollectionFeedViewModel instances from a Repository provider and a Navigator provider:
 * get pulls one value from each and passes them to newInstance, which calls the constructor.
 */
package com.lorvivia.changer.feature.collection;

import com.lorvivia.changer.lib.Navigator;
import com.lorvivia.data.repository.Repository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("com.lorvivia.changer.di.PerFragment")
@QualifierMetadata
@DaggerGenerated
public final class CollectionFeedViewModel_Factory implements Factory<CollectionFeedViewModel> {
  public final Provider<Repository> repositoryProvider;

  public final Provider<Navigator> navigatorProvider;

  public CollectionFeedViewModel_Factory(Provider<Repository> repositoryProvider,
      Provider<Navigator> navigatorProvider) {
    this.repositoryProvider = repositoryProvider;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public CollectionFeedViewModel get() {
    // This method keeps no instance, so two calls yield two separate view models even though the
    // class carries a PerFragment scope annotation.
    return newInstance(repositoryProvider.get(), navigatorProvider.get());
  }

  public static CollectionFeedViewModel_Factory create(Provider<Repository> repositoryProvider,
      Provider<Navigator> navigatorProvider) {
    return new CollectionFeedViewModel_Factory(repositoryProvider, navigatorProvider);
  }

  /**
   * Takes ready values instead of providers; the argument order follows the view model's
   * constructor.
   */
  public static CollectionFeedViewModel newInstance(Repository repository, Navigator navigator) {
    return new CollectionFeedViewModel(repository, navigator);
  }
}
