/*
 * Supplies the injectable fields of a ChangerCollectionsFragment from five providers held since
 * construction. Each injectMembers call fills one fragment. It sets the Android injector and prefs
 * through the DaggerFragment and BaseFragment injectors, then the fragment's view model, exception
 * handler and navigator, in that order. Every provider is asked for a value once per call. The
 * public static setters each write a single field directly.
 */
package com.lorvivia.changer.feature.changer.collections;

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
public final class ChangerCollectionsFragment_MembersInjector implements MembersInjector<ChangerCollectionsFragment> {
  /**
   * No provider is read until injectMembers, so the providers can be built before any fragment
   * exists.
   */
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<Preference> prefsProvider;

  public final Provider<ChangerCollectionsViewModel> viewModelProvider;

  public final Provider<CoroutineExceptionHandler> exHandlerProvider;

  public final Provider<Navigator> navigatorProvider;

  /**
   * Stores each provider as given. Nothing is validated, so a null one only shows up as a
   * NullPointerException during injection.
   */
  public ChangerCollectionsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Preference> prefsProvider,
      Provider<ChangerCollectionsViewModel> viewModelProvider,
      Provider<CoroutineExceptionHandler> exHandlerProvider,
      Provider<Navigator> navigatorProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.prefsProvider = prefsProvider;
    this.viewModelProvider = viewModelProvider;
    this.exHandlerProvider = exHandlerProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<ChangerCollectionsFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Preference> prefsProvider,
      Provider<ChangerCollectionsViewModel> viewModelProvider,
      Provider<CoroutineExceptionHandler> exHandlerProvider,
      Provider<Navigator> navigatorProvider) {
    return new ChangerCollectionsFragment_MembersInjector(androidInjectorProvider, prefsProvider, viewModelProvider, exHandlerProvider, navigatorProvider);
  }

  /**
   * Each call fetches five new values from the providers, so injecting the same fragment twice
   * replaces all of its fields.
   */
  @Override
  public void injectMembers(ChangerCollectionsFragment instance) {
    // The inherited fields are filled before the fragment's own, the superclass-first order Dagger
    // uses. A provider that throws stops the sequence, leaving every field after it unset.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectPrefs(instance, prefsProvider.get());
    injectViewModel(instance, viewModelProvider.get());
    injectExHandler(instance, exHandlerProvider.get());
    injectNavigator(instance, navigatorProvider.get());
  }

  /**
   * Assigns the field directly, so viewModel must be visible from this package. The annotation
   * names the target field.
   */
  @InjectedFieldSignature("com.lorvivia.changer.feature.changer.collections.ChangerCollectionsFragment.viewModel")
  public static void injectViewModel(ChangerCollectionsFragment instance,
      ChangerCollectionsViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  @InjectedFieldSignature("com.lorvivia.changer.feature.changer.collections.ChangerCollectionsFragment.exHandler")
  public static void injectExHandler(ChangerCollectionsFragment instance,
      CoroutineExceptionHandler exHandler) {
    instance.exHandler = exHandler;
  }

  @InjectedFieldSignature("com.lorvivia.changer.feature.changer.collections.ChangerCollectionsFragment.navigator")
  public static void injectNavigator(ChangerCollectionsFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
