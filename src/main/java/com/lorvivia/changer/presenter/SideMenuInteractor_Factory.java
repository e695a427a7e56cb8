/*
 * Dagger factory that builds a new SideMenuInteractor on every get, served from one shared factory
 * instance in InstanceHolder.
 */
package com.lorvivia.changer.presenter;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The factory caches nothing: one interactor per activity comes from the PerActivity scope that
 * the component applies.
 */
@ScopeMetadata("com.lorvivia.changer.di.PerActivity")
@QualifierMetadata
@DaggerGenerated
public final class SideMenuInteractor_Factory implements Factory<SideMenuInteractor> {
  @Override
  public SideMenuInteractor get() {
    return newInstance();
  }

  public static SideMenuInteractor_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SideMenuInteractor newInstance() {
    return new SideMenuInteractor();
  }

  private static final class InstanceHolder {
    private static final SideMenuInteractor_Factory INSTANCE = new SideMenuInteractor_Factory();
  }
}
