/*
 * Supplies the Repository binding by calling RepoModule with a Context and an OkHttpClient, under
 * PerApplication scope metadata. Both dependencies are held as Providers and resolved in get(),
 * then handed to the static helper. That helper calls the module method and rejects a null result
 * through checkNotNullFromProvides. The two providers are the only state besides the module.
 */
package com.lorvivia.changer.di.module;

import android.content.Context;

import com.lorvivia.data.repository.Repository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@ScopeMetadata("com.lorvivia.changer.di.PerApplication")
@QualifierMetadata
@DaggerGenerated
public final class RepoModule_Repository$Changer_v1_2_01_originReleaseFactory implements Factory<Repository> {
  public final RepoModule module;

  public final Provider<Context> contextProvider;

  public final Provider<OkHttpClient> okHttpClientProvider;

  public RepoModule_Repository$Changer_v1_2_01_originReleaseFactory(RepoModule module,
      Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Repository get() {
    // Java evaluates arguments left to right, so the Context provider is queried before the
    // OkHttpClient provider on each call.
    return repository$Changer_v1_2_01_originRelease(module, contextProvider.get(), okHttpClientProvider.get());
  }

  public static RepoModule_Repository$Changer_v1_2_01_originReleaseFactory create(
      RepoModule module, Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new RepoModule_Repository$Changer_v1_2_01_originReleaseFactory(module, contextProvider, okHttpClientProvider);
  }

  /**
   * Takes already resolved dependencies, letting a component call the module without creating this
   * factory.
   */
  public static Repository repository$Changer_v1_2_01_originRelease(RepoModule instance,
      Context context, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNullFromProvides(instance.repository$Changer_v1_2_01_originRelease(context, okHttpClient));
  }
}
