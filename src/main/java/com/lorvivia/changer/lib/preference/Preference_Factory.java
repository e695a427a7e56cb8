/*
 * Dagger factory for Preference. Each get resolves the context and constructs a new Preference.
 * The PerApplication scope metadata lets the component keep one instance for the whole app.
 */
package com.lorvivia.changer.lib.preference;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("com.lorvivia.changer.di.PerApplication")
@QualifierMetadata
@DaggerGenerated
public final class Preference_Factory implements Factory<Preference> {
  public final Provider<Context> contextProvider;

  public Preference_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Preference get() {
    // Without scoping in the component, repeated get calls would each create a separate
    // Preference.
    return newInstance(contextProvider.get());
  }

  public static Preference_Factory create(Provider<Context> contextProvider) {
    return new Preference_Factory(contextProvider);
  }

  public static Preference newInstance(Context context) {
    return new Preference(context);
  }
}
