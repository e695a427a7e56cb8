/*
 * Produces a ChangerTaskManager by calling RepoModule with an Android Context, with PerApplication
 * scope metadata. The Context arrives as a Provider and is resolved only inside get(), not when
 * the factory is built, so the context source may be wired after the factory exists. The static
 * helper then calls the module method and rejects a null result through checkNotNullFromProvides.
 */
package com.lorvivia.changer.di.module;

import android.content.Context;

import com.lorvivia.changer.feature.changer.ChangerTaskManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("com.lorvivia.changer.di.PerApplication")
@QualifierMetadata
@DaggerGenerated
public final class RepoModule_ChangerTaskManager$Changer_v1_2_01_originReleaseFactory implements Factory<ChangerTaskManager> {
  public final RepoModule module;

  /**
   * Held as a Provider so the Context is fetched once per get() call instead of captured at
   * construction.
   */
  public final Provider<Context> contextProvider;

  public RepoModule_ChangerTaskManager$Changer_v1_2_01_originReleaseFactory(RepoModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ChangerTaskManager get() {
    return changerTaskManager$Changer_v1_2_01_originRelease(module, contextProvider.get());
  }

  public static RepoModule_ChangerTaskManager$Changer_v1_2_01_originReleaseFactory create(
      RepoModule module, Provider<Context> contextProvider) {
    return new RepoModule_ChangerTaskManager$Changer_v1_2_01_originReleaseFactory(module, contextProvider);
  }

  /**
   * Takes an already resolved Context, so a component can call it directly with a value in hand.
   */
  public static ChangerTaskManager changerTaskManager$Changer_v1_2_01_originRelease(
      RepoModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.changerTaskManager$Changer_v1_2_01_originRelease(context));
  }
}
