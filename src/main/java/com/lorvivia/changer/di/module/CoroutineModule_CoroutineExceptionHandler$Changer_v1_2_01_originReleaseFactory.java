/*
 * Supplies a CoroutineExceptionHandler to Dagger by calling a method on a CoroutineModule
 * instance. There is no other dependency, so get simply passes the stored module to the static
 * helper. The helper rejects a null result with checkNotNullFromProvides. The class itself holds
 * no handler, so each get calls the module method again.
 */
package com.lorvivia.changer.di.module;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import kotlinx.coroutines.CoroutineExceptionHandler;

@ScopeMetadata("com.lorvivia.changer.di.PerApplication")
@QualifierMetadata
@DaggerGenerated
public final class CoroutineModule_CoroutineExceptionHandler$Changer_v1_2_01_originReleaseFactory implements Factory<CoroutineExceptionHandler> {
  /**
   * Module whose method builds the handler; it is fixed at construction.
   */
  public final CoroutineModule module;

  public CoroutineModule_CoroutineExceptionHandler$Changer_v1_2_01_originReleaseFactory(
      CoroutineModule module) {
    this.module = module;
  }

  @Override
  public CoroutineExceptionHandler get() {
    return coroutineExceptionHandler$Changer_v1_2_01_originRelease(module);
  }

  public static CoroutineModule_CoroutineExceptionHandler$Changer_v1_2_01_originReleaseFactory create(
      CoroutineModule module) {
    return new CoroutineModule_CoroutineExceptionHandler$Changer_v1_2_01_originReleaseFactory(module);
  }

  public static CoroutineExceptionHandler coroutineExceptionHandler$Changer_v1_2_01_originRelease(
      CoroutineModule instance) {
    // Fails fast with a NullPointerException if the module returns null, instead of passing null
    // into coroutine code.
    return Preconditions.checkNotNullFromProvides(instance.coroutineExceptionHandler$Changer_v1_2_01_originRelease());
  }
}
