/*
 * Builds the FilesRepository binding from RepoModule plus a Context, marked with PerApplication
 * scope metadata. The Context provider is queried on every get(), and the value is passed to the
 * static helper. That helper invokes the module method and throws on null via
 * checkNotNullFromProvides. The factory keeps only the module and the provider between calls.
 */
package com.lorvivia.changer.di.module;

import android.content.Context;

import com.lorvivia.data.repository.FilesRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("com.lorvivia.changer.di.PerApplication")
@QualifierMetadata
@DaggerGenerated
public final class RepoModule_FilesRepository$Changer_v1_2_01_originReleaseFactory implements Factory<FilesRepository> {
  public final RepoModule module;

  public final Provider<Context> contextProvider;

  public RepoModule_FilesRepository$Changer_v1_2_01_originReleaseFactory(RepoModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FilesRepository get() {
    // The Context is resolved here, immediately before the module method runs, not when the
    // factory was created.
    return filesRepository$Changer_v1_2_01_originRelease(module, contextProvider.get());
  }

  public static RepoModule_FilesRepository$Changer_v1_2_01_originReleaseFactory create(
      RepoModule module, Provider<Context> contextProvider) {
    return new RepoModule_FilesRepository$Changer_v1_2_01_originReleaseFactory(module, contextProvider);
  }

  public static FilesRepository filesRepository$Changer_v1_2_01_originRelease(RepoModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.filesRepository$Changer_v1_2_01_originRelease(context));
  }
}
