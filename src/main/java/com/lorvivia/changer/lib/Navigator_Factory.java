/*
 * Dagger factory for Navigator. Each get resolves the context and preference providers and passes
 * them to the constructor. The factory caches nothing: the PerActivity scope metadata lets the
 * component keep one Navigator per activity scope.
 */
package com.lorvivia.changer.lib;

import android.content.Context;

import com.lorvivia.changer.lib.preference.Preference;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("com.lorvivia.changer.di.PerActivity")
@QualifierMetadata
@DaggerGenerated
public final class Navigator_Factory implements Factory<Navigator> {
  public final Provider<Context> contextProvider;

  public final Provider<Preference> preferenceProvider;

  public Navigator_Factory(Provider<Context> contextProvider, Provider<Preference> preferenceProvider) {
    this.contextProvider = contextProvider;
    this.preferenceProvider = preferenceProvider;
  }

  @Override
  public Navigator get() {
    // Both providers are read on every call, so whether the same context or preference comes back
    // depends on how the component scoped them.
    return newInstance(contextProvider.get(), preferenceProvider.get());
  }

  /**
   * Unlike the dependency-free factories, this one holds providers, so each create call makes a
   * new factory.
   */
  public static Navigator_Factory create(Provider<Context> contextProvider,
      Provider<Preference> preferenceProvider) {
    return new Navigator_Factory(contextProvider, preferenceProvider);
  }

  public static Navigator newInstance(Context context, Preference preference) {
    return new Navigator(context, preference);
  }
}
