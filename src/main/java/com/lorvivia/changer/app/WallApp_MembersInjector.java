/*
 * Sets WallApp's three injected fields: the android injector inherited from DaggerApplication, the
 * Repository and the Preference. injectMembers pulls one value from each provider in a fixed order
 * and writes it through a static setter. Each setter can also be called on its own to set a single
 * field.
 */
package com.lorvivia.changer.app;

import com.lorvivia.changer.lib.preference.Preference;
import com.lorvivia.data.repository.Repository;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class WallApp_MembersInjector implements MembersInjector<WallApp> {
  /**
   * Source for the androidInjector field declared on DaggerApplication, not on WallApp.
   */
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * Source for WallApp.repository; read once per injectMembers call.
   */
  public final Provider<Repository> repositoryProvider;

  /**
   * Source for WallApp.pref; read once per injectMembers call.
   */
  public final Provider<Preference> prefProvider;

  public WallApp_MembersInjector(Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Repository> repositoryProvider, Provider<Preference> prefProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.repositoryProvider = repositoryProvider;
    this.prefProvider = prefProvider;
  }

  public static MembersInjector<WallApp> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Repository> repositoryProvider, Provider<Preference> prefProvider) {
    return new WallApp_MembersInjector(androidInjectorProvider, repositoryProvider, prefProvider);
  }

  @Override
  public void injectMembers(WallApp instance) {
    // Uses DaggerApplication's own setter for the inherited field and sets it first. If any
    // provider's get throws, the fields after it stay unset.
    DaggerApplication_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectRepository(instance, repositoryProvider.get());
    injectPref(instance, prefProvider.get());
  }

  @InjectedFieldSignature("com.lorvivia.changer.app.WallApp.repository")
  public static void injectRepository(WallApp instance, Repository repository) {
    // Direct field write with no null check; the repository field must be visible from this
    // package.
    instance.repository = repository;
  }

  @InjectedFieldSignature("com.lorvivia.changer.app.WallApp.pref")
  public static void injectPref(WallApp instance, Preference pref) {
    // Direct field write with no null check, like the other setters.
    instance.pref = pref;
  }
}
