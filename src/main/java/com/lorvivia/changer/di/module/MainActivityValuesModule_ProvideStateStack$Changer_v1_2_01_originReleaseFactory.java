/*
 * Supplies the StateHistoryStack binding by delegating to MainActivityValuesModule under
 * PerActivity scope metadata. create() wraps a module instance, and get() routes it through the
 * static helper, which invokes the module method and throws on a null result via
 * checkNotNullFromProvides. Nothing is stored besides the module, so any sharing of one stack
 * depends on the module's own method.
 */
package com.lorvivia.changer.di.module;

import com.lorvivia.changer.model.StateHistoryStack;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.lorvivia.changer.di.PerActivity")
@QualifierMetadata
@DaggerGenerated
public final class MainActivityValuesModule_ProvideStateStack$Changer_v1_2_01_originReleaseFactory implements Factory<StateHistoryStack> {
  public final MainActivityValuesModule module;

  public MainActivityValuesModule_ProvideStateStack$Changer_v1_2_01_originReleaseFactory(
      MainActivityValuesModule module) {
    this.module = module;
  }

  @Override
  public StateHistoryStack get() {
    return provideStateStack$Changer_v1_2_01_originRelease(module);
  }

  public static MainActivityValuesModule_ProvideStateStack$Changer_v1_2_01_originReleaseFactory create(
      MainActivityValuesModule module) {
    return new MainActivityValuesModule_ProvideStateStack$Changer_v1_2_01_originReleaseFactory(module);
  }

  /**
   * The null check means a module returning null fails here, at lookup, instead of later inside a
   * consumer of the stack.
   */
  public static StateHistoryStack provideStateStack$Changer_v1_2_01_originRelease(
      MainActivityValuesModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideStateStack$Changer_v1_2_01_originRelease());
  }
}
