/*
 * Builds a ChangerCategoriesViewModel from a Repository and a ChangerTaskManager. get reads both
 * providers and hands the results to newInstance, which calls the two-argument constructor. create
 * builds a factory from the two providers, and newInstance lets a caller that already has both
 * values skip the providers.
 */
package com.lorvivia.changer.feature.changer.categories;

import com.lorvivia.changer.feature.changer.ChangerTaskManager;
import com.lorvivia.data.repository.Repository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The scope name is only metadata. The factory stores no instance, so every get call returns a new
 * view model.
 */
@ScopeMetadata("com.lorvivia.changer.di.PerFragment")
@QualifierMetadata
@DaggerGenerated
public final class ChangerCategoriesViewModel_Factory implements Factory<ChangerCategoriesViewModel> {
  public final Provider<Repository> repositoryProvider;

  public final Provider<ChangerTaskManager> taskManagerProvider;

  public ChangerCategoriesViewModel_Factory(Provider<Repository> repositoryProvider,
      Provider<ChangerTaskManager> taskManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.taskManagerProvider = taskManagerProvider;
  }

  @Override
  public ChangerCategoriesViewModel get() {
    // Java evaluates arguments left to right, so the repository provider is always called before
    // the task manager provider. If the repository provider throws, the task manager provider is
    // never called.
    return newInstance(repositoryProvider.get(), taskManagerProvider.get());
  }

  public static ChangerCategoriesViewModel_Factory create(
      Provider<Repository> repositoryProvider,
      Provider<ChangerTaskManager> taskManagerProvider) {
    return new ChangerCategoriesViewModel_Factory(repositoryProvider, taskManagerProvider);
  }

  public static ChangerCategoriesViewModel newInstance(Repository repository,
      ChangerTaskManager taskManager) {
    return new ChangerCategoriesViewModel(repository, taskManager);
  }
}
