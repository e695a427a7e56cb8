/*
 * Dagger factory that builds a new FullscreenManager on every get. Because it has no dependencies,
 * the factory itself is one shared instance from InstanceHolder.
 */
package com.lorvivia.changer.lib;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FullscreenManager_Factory implements Factory<FullscreenManager> {
  @Override
  public FullscreenManager get() {
    return newInstance();
  }

  public static FullscreenManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FullscreenManager newInstance() {
    return new FullscreenManager();
  }

  /**
   * The holder class is initialised on the first create, so INSTANCE is built once, with thread
   * safety coming from class initialisation.
   */
  private static final class InstanceHolder {
    private static final FullscreenManager_Factory INSTANCE = new FullscreenManager_Factory();
  }
}
