/*
 * Sets the injectable fields of a ChangerCategoriesFragment from five providers supplied at
 * construction. injectMembers handles one fragment per call. It first fills the Android injector
 * and prefs fields through the DaggerFragment and BaseFragment injectors, then sets the fragment's
 * own view model, exception handler and navigator. Each provider is called once per injection,
 * right before its value is stored. The static setters work without an injector instance.
 */
package com.lorvivia.changer.feature.changer.categories;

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
public final class ChangerCategoriesFragment_MembersInjector implements MembersInjector<ChangerCategoriesFragment> {
  /**
   * These are held for the injector's lifetime, and none is read before injectMembers runs.
   */
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<Preference> prefsProvider;

  public final Provider<ChangerCategoriesViewModel> viewModelProvider;

  public final Provider<CoroutineExceptionHandler> exHandlerProvider;

  public final Provider<Navigator> navigatorProvider;

  /**
   * Only assigns the fields. A null argument is accepted here and fails with a
   * NullPointerException when injectMembers calls get() on it.
   */
  public ChangerCategoriesFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Preference> prefsProvider,
      Provider<ChangerCategoriesViewModel> viewModelProvider,
      Provider<CoroutineExceptionHandler> exHandlerProvider,
      Provider<Navigator> navigatorProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.prefsProvider = prefsProvider;
    this.viewModelProvider = viewModelProvider;
    this.exHandlerProvider = exHandlerProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<ChangerCategoriesFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Preference> prefsProvider,
      Provider<ChangerCategoriesViewModel> viewModelProvider,
      Provider<CoroutineExceptionHandler> exHandlerProvider,
      Provider<Navigator> navigatorProvider) {
    return new ChangerCategoriesFragment_MembersInjector(androidInjectorProvider, prefsProvider, viewModelProvider, exHandlerProvider, navigatorProvider);
  }

  /**
   * Running this again on the same fragment calls every provider again and overwrites all five
   * fields with the new results.
   */
  @Override
  public void injectMembers(ChangerCategoriesFragment instance) {
    // Supertype fields come before the fragment's own, which matches Dagger's superclass-first
    // injection order. A provider that throws stops the sequence, leaving every later field unset.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectPrefs(instance, prefsProvider.get());
    injectViewModel(instance, viewModelProvider.get());
    injectExHandler(instance, exHandlerProvider.get());
    injectNavigator(instance, navigatorProvider.get());
  }

  /**
   * Direct field assignment needs viewModel to be non-private in this package. The annotation
   * records which field is written.
   */
  @InjectedFieldSignature("com.lorvivia.changer.feature.changer.categories.ChangerCategoriesFragment.viewModel")
  public static void injectViewModel(ChangerCategoriesFragment instance,
      ChangerCategoriesViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  @InjectedFieldSignature("com.lorvivia.changer.feature.changer.categories.ChangerCategoriesFragment.exHandler")
  public static void injectExHandler(ChangerCategoriesFragment instance,
      CoroutineExceptionHandler exHandler) {
    instance.exHandler = exHandler;
  }

  @InjectedFieldSignature("com.lorvivia.changer.feature.changer.categories.ChangerCategoriesFragment.navigator")
  public static void injectNavigator(ChangerCategoriesFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
