/*
 * Builds CollectionViewModel instances: get draws one Repository and one FilesRepository from the
 * stored providers and passes them to newInstance, which calls the constructor.
 */
package com.lorvivia.changer.feature.collection;

import com.lorvivia.data.repository.FilesRepository;
import com.lorvivia.data.repository.Repository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("com.lorvivia.changer.di.PerFragment")
@QualifierMetadata
@DaggerGenerated
public final class CollectionViewModel_Factory implements Factory<CollectionViewModel> {
  public final Provider<Repository> repositoryProvider;

  public final Provider<FilesRepository> filesRepositoryProvider;

  public CollectionViewModel_Factory(Provider<Repository> repositoryProvider,
      Provider<FilesRepository> filesRepositoryProvider) {
    this.repositoryProvider = repositoryProvider;
    this.filesRepositoryProvider = filesRepositoryProvider;
  }

  @Override
  public CollectionViewModel get() {
    // Each call constructs a new view model; nothing here holds on to a previous one, despite the
    // PerFragment scope annotation.
    return newInstance(repositoryProvider.get(), filesRepositoryProvider.get());
  }

  public static CollectionViewModel_Factory create(Provider<Repository> repositoryProvider,
      Provider<FilesRepository> filesRepositoryProvider) {
    return new CollectionViewModel_Factory(repositoryProvider, filesRepositoryProvider);
  }

  /**
   * The argument order matches the view model's constructor: Repository first, FilesRepository
   * second.
   */
  public static CollectionViewModel newInstance(Repository repository,
      FilesRepository filesRepository) {
    return new CollectionViewModel(repository, filesRepository);
  }
}
