/*
 * Creates a ChangerTaskManager from an Android Context. Each get call reads the context provider
 * again and passes the result straight to the constructor.
 */
package com.lorvivia.changer.feature.changer;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * PerActivity is recorded only as metadata. get never caches and returns a new manager on every
 * call.
 */
@ScopeMetadata("com.lorvivia.changer.di.PerActivity")
@QualifierMetadata
@DaggerGenerated
public final class ChangerTaskManager_Factory implements Factory<ChangerTaskManager> {
  public final Provider<Context> contextProvider;

  public ChangerTaskManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ChangerTaskManager get() {
    return newInstance(contextProvider.get());
  }

  public static ChangerTaskManager_Factory create(Provider<Context> contextProvider) {
    return new ChangerTaskManager_Factory(contextProvider);
  }

  public static ChangerTaskManager newInstance(Context context) {
    return new ChangerTaskManager(context);
  }
}
