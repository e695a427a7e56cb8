/*
 * Builds a ChangerCollectionsViewModel from a Repository. get reads the provider and passes the
 * result to newInstance, which calls the constructor. create wraps a provider in a new factory,
 * and newInstance takes a repository directly.
 */
package com.lorvivia.changer.feature.changer.collections;

import com.lorvivia.data.repository.Repository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * PerFragment is only recorded here. get builds a new view model on every call, and the factory
 * keeps none.
 */
@ScopeMetadata("com.lorvivia.changer.di.PerFragment")
@QualifierMetadata
@DaggerGenerated
public final class ChangerCollectionsViewModel_Factory implements Factory<ChangerCollectionsViewModel> {
  public final Provider<Repository> repositoryProvider;

  public ChangerCollectionsViewModel_Factory(Provider<Repository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ChangerCollectionsViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static ChangerCollectionsViewModel_Factory create(
      Provider<Repository> repositoryProvider) {
    return new ChangerCollectionsViewModel_Factory(repositoryProvider);
  }

  public static ChangerCollectionsViewModel newInstance(Repository repository) {
    return new ChangerCollectionsViewModel(repository);
  }
}
