/*
 * Fills the eight dependency fields of a CollectionFragment from eight providers stored by the
 * constructor or create. injectMembers pulls one value from each provider in a fixed order. The
 * DaggerFragment and BaseFragment helpers set the android injector and the prefs field. The static
 * methods below then write viewModel, repository, preference, exHandler, navigator and ads
 * straight into the fragment. The providers are the only state.
 */
package com.lorvivia.changer.feature.collection;

import com.lorvivia.ads.Ads;
import com.lorvivia.changer.lib.BaseFragment_MembersInjector;
import com.lorvivia.changer.lib.Navigator;
import com.lorvivia.changer.lib.preference.Preference;
import com.lorvivia.data.repository.Repository;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineExceptionHandler;

@QualifierMetadata
@DaggerGenerated
public final class CollectionFragment_MembersInjector
    implements MembersInjector<CollectionFragment> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * Feeds the prefs field set by BaseFragment_MembersInjector. It is a separate provider from
   * preferenceProvider, so the two Preference fields hold whatever each provider returns, the same
   * object or not.
   */
  public final Provider<Preference> prefsProvider;

  public final Provider<CollectionViewModel> viewModelProvider;

  public final Provider<Repository> repositoryProvider;

  /**
   * Feeds the fragment's own preference field through injectPreference, separately from prefs
   * above.
   */
  public final Provider<Preference> preferenceProvider;

  public final Provider<CoroutineExceptionHandler> exHandlerProvider;

  public final Provider<Navigator> navigatorProvider;

  public final Provider<Ads> adsProvider;

  public CollectionFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Preference> prefsProvider,
      Provider<CollectionViewModel> viewModelProvider,
      Provider<Repository> repositoryProvider,
      Provider<Preference> preferenceProvider,
      Provider<CoroutineExceptionHandler> exHandlerProvider,
      Provider<Navigator> navigatorProvider,
      Provider<Ads> adsProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.prefsProvider = prefsProvider;
    this.viewModelProvider = viewModelProvider;
    this.repositoryProvider = repositoryProvider;
    this.preferenceProvider = preferenceProvider;
    this.exHandlerProvider = exHandlerProvider;
    this.navigatorProvider = navigatorProvider;
    this.adsProvider = adsProvider;
  }

  /**
   * Both Preference providers are adjacent parameters of the same type, so swapping prefsProvider
   * and preferenceProvider still compiles but fills the two fields crosswise.
   */
  public static MembersInjector<CollectionFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Preference> prefsProvider, Provider<CollectionViewModel> viewModelProvider,
      Provider<Repository> repositoryProvider, Provider<Preference> preferenceProvider,
      Provider<CoroutineExceptionHandler> exHandlerProvider, Provider<Navigator> navigatorProvider,
      Provider<Ads> adsProvider) {
    return new CollectionFragment_MembersInjector(androidInjectorProvider, prefsProvider, viewModelProvider, repositoryProvider, preferenceProvider, exHandlerProvider, navigatorProvider, adsProvider);
  }

  @Override
  public void injectMembers(CollectionFragment instance) {
    // Order is fixed: framework injector, then prefs, then this fragment's fields in declaration
    // order. A get() that throws leaves every later field unset.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get())
			;
    BaseFragment_MembersInjector.injectPrefs(instance, prefsProvider.get())
			;
    injectViewModel(instance, viewModelProvider.get())
			;
    injectRepository(instance, repositoryProvider.get())
			;
    // Uses preferenceProvider, not prefsProvider, so each Preference field gets its own get()
    // call.
    injectPreference(instance, preferenceProvider.get())
			;
    injectExHandler(instance, exHandlerProvider.get())
			;
    injectNavigator(instance, navigatorProvider.get())
			;
    injectAds(instance, adsProvider.get())
			;
  }

  /**
   * Each static setter assigns the field directly, so the target field must be visible from this
   * package; the annotation string names it and has to track any rename.
   */
  @InjectedFieldSignature("com.lorvivia.changer.feature.collection.CollectionFragment.viewModel")
  public static void injectViewModel(CollectionFragment instance, CollectionViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  @InjectedFieldSignature("com.lorvivia.changer.feature.collection.CollectionFragment.repository")
  public static void injectRepository(CollectionFragment instance, Repository repository) {
    instance.repository = repository;
  }

  @InjectedFieldSignature("com.lorvivia.changer.feature.collection.CollectionFragment.preference")
  public static void injectPreference(CollectionFragment instance, Preference preference) {
    instance.preference = preference;
  }

  @InjectedFieldSignature("com.lorvivia.changer.feature.collection.CollectionFragment.exHandler")
  public static void injectExHandler(CollectionFragment instance,
      CoroutineExceptionHandler exHandler) {
    instance.exHandler = exHandler;
  }

  @InjectedFieldSignature("com.lorvivia.changer.feature.collection.CollectionFragment.navigator")
  public static void injectNavigator(CollectionFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  /**
   * Written last, so ads is set only after every earlier provider has returned without throwing.
   */
  @InjectedFieldSignature("com.lorvivia.changer.feature.collection.CollectionFragment.ads")
  public static void injectAds(CollectionFragment instance, Ads ads) {
    instance.ads = ads;
  }
}
