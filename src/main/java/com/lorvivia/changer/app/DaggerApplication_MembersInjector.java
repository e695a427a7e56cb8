/*
 * Sets the androidInjector field of a DaggerApplication for Dagger. The create method wraps a
 * provider of the dispatching injector, and injectMembers takes one value from that provider and
 * passes it to the static setter. WallApp_MembersInjector calls the same static setter directly,
 * so the inherited field is written the same way for both types.
 */
package com.lorvivia.changer.app;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class DaggerApplication_MembersInjector implements MembersInjector<DaggerApplication> {
  /**
   * Read once per injectMembers call; whether each read yields a new or a shared injector depends
   * on how the provider is bound.
   */
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public DaggerApplication_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
  }

  public static MembersInjector<DaggerApplication> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider) {
    return new DaggerApplication_MembersInjector(androidInjectorProvider);
  }

  @Override
  public void injectMembers(DaggerApplication instance) {
    // Resolves the dependency at injection time, not at construction, so the provider may be bound
    // after this injector is built.
    injectAndroidInjector(instance, androidInjectorProvider.get());
  }

  @InjectedFieldSignature("com.lorvivia.changer.app.DaggerApplication.androidInjector")
  public static void injectAndroidInjector(DaggerApplication instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    // Plain field assignment, so androidInjector must be visible from this package; a null
    // argument is stored without any check.
    instance.androidInjector = androidInjector;
  }
}
