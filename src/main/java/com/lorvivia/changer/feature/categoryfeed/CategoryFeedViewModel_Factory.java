/*
 * Creates CategoryFeedViewModel instances from a Repository, a Navigator and a ChangerTaskManager,
 * with PerFragment scope metadata. get() resolves the three providers, in repository, navigator,
 * task manager order, and passes the values to newInstance, which calls the view model
 * constructor. Because the factory keeps no instance, each get() builds a new view model unless
 * the caller caches the result.
 */
package com.lorvivia.changer.feature.categoryfeed;

import com.lorvivia.changer.feature.changer.ChangerTaskManager;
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
public final class CategoryFeedViewModel_Factory implements Factory<CategoryFeedViewModel> {
  public final Provider<Repository> repositoryProvider;

  public final Provider<Navigator> navigatorProvider;

  public final Provider<ChangerTaskManager> taskManagerProvider;

  public CategoryFeedViewModel_Factory(Provider<Repository> repositoryProvider,
      Provider<Navigator> navigatorProvider, Provider<ChangerTaskManager> taskManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.navigatorProvider = navigatorProvider;
    this.taskManagerProvider = taskManagerProvider;
  }

  @Override
  public CategoryFeedViewModel get() {
    // Each call fetches new values from all three providers before constructing.
    return newInstance(repositoryProvider.get(), navigatorProvider.get(), taskManagerProvider.get());
  }

  public static CategoryFeedViewModel_Factory create(Provider<Repository> repositoryProvider,
      Provider<Navigator> navigatorProvider, Provider<ChangerTaskManager> taskManagerProvider) {
    return new CategoryFeedViewModel_Factory(repositoryProvider, navigatorProvider, taskManagerProvider);
  }

  /**
   * Static so the constructor can be called with already resolved dependencies and no factory.
   */
  public static CategoryFeedViewModel newInstance(Repository repository, Navigator navigator,
      ChangerTaskManager taskManager) {
    return new CategoryFeedViewModel(repository, navigator, taskManager);
  }
}
