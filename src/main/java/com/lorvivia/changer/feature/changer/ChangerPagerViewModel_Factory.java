/*
 * Builds a ChangerPagerViewModel from a Repository. get reads the held provider and passes the
 * result to newInstance, which calls the constructor. create wraps a provider in a new factory,
 * and newInstance lets a caller that already has a repository skip the provider entirely.
 */
package com.lorvivia.changer.feature.changer;

import com.lorvivia.data.repository.Repository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The PerFragment scope is only recorded here. The factory keeps no instance, so every get call
 * builds a new view model.
 */
@ScopeMetadata("com.lorvivia.changer.di.PerFragment")
@QualifierMetadata
@DaggerGenerated
public final class ChangerPagerViewModel_Factory implements Factory<ChangerPagerViewModel> {
  public final Provider<Repository> repositoryProvider;

  public ChangerPagerViewModel_Factory(Provider<Repository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ChangerPagerViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static ChangerPagerViewModel_Factory create(Provider<Repository> repositoryProvider) {
    return new ChangerPagerViewModel_Factory(repositoryProvider);
  }

  public static ChangerPagerViewModel newInstance(Repository repository) {
    return new ChangerPagerViewModel(repository);
  }
}
