/*
 * Fills the dependency fields of a CollectionFeedFragment from five providers stored by the
 * constructor or create. injectMembers pulls one value from each provider and hands it to a
 * setter. The android injector and prefs values go through the DaggerFragment and BaseFragment
 * injector helpers. viewModel, exHandler and navigator are written straight into the fragment by
 * the static methods below. The providers are the only state this class holds.
 */
package com.lorvivia.changer.feature.collection;

import com.lorvivia.changer.lib.BaseFragment_MembersInjector;
import com.lorvivia.changer.lib.Navigator;
import com.lorvivia.changer.lib.preference.Preference;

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
public final class CollectionFeedFragment_MembersInjector
    implements MembersInjector<CollectionFeedFragment> {
  /**
   * Each provider is asked for a value once per injectMembers call; whether that yields a fresh or
   * a shared object depends on the provider, not on this class.
   */
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<Preference> prefsProvider;

  public final Provider<CollectionFeedViewModel> viewModelProvider;

  public final Provider<CoroutineExceptionHandler> exHandlerProvider;

  public final Provider<Navigator> navigatorProvider;

  public CollectionFeedFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Preference> prefsProvider,
      Provider<CollectionFeedViewModel> viewModelProvider,
      Provider<CoroutineExceptionHandler> exHandlerProvider,
      Provider<Navigator> navigatorProvider) {
    // Only stores the providers; no get() is called until injectMembers, so building the injector
    // creates none of the dependencies.
    this.androidInjectorProvider = androidInjectorProvider;
    this.prefsProvider = prefsProvider;
    this.viewModelProvider = viewModelProvider;
    this.exHandlerProvider = exHandlerProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<CollectionFeedFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Preference> prefsProvider,
      Provider<CollectionFeedViewModel> viewModelProvider,
      Provider<CoroutineExceptionHandler> exHandlerProvider,
      Provider<Navigator> navigatorProvider) {
    return new CollectionFeedFragment_MembersInjector(androidInjectorProvider, prefsProvider, viewModelProvider, exHandlerProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(CollectionFeedFragment instance) {
    // Runs in a fixed order: framework injector, then prefs, then this fragment's own fields. If
    // any get() throws, the fields after it stay unset and the fragment is left half-injected.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get())
			;
    BaseFragment_MembersInjector.injectPrefs(instance, prefsProvider.get())
			;
    injectViewModel(instance, viewModelProvider.get())
			;
    injectExHandler(instance, exHandlerProvider.get())
			;
    injectNavigator(instance, navigatorProvider.get())
			;
  }

  /**
   * Assigns the field directly, so CollectionFeedFragment.viewModel cannot be private; the
   * annotation string names that field and has to change with it on a rename.
   */
  @InjectedFieldSignature("com.lorvivia.changer.feature.collection.CollectionFeedFragment.viewModel")
  public static void injectViewModel(CollectionFeedFragment instance,
      CollectionFeedViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  @InjectedFieldSignature("com.lorvivia.changer.feature.collection.CollectionFeedFragment.exHandler")
  public static void injectExHandler(CollectionFeedFragment instance,
      CoroutineExceptionHandler exHandler) {
    instance.exHandler = exHandler;
  }

  /**
   * Each static setter can also be called alone to replace one field, leaving the others
   * untouched.
   */
  @InjectedFieldSignature("com.lorvivia.changer.feature.collection.CollectionFeedFragment.navigator")
  public static void injectNavigator(CollectionFeedFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
