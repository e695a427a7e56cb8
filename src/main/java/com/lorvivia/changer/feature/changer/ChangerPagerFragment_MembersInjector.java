/*
 * Fills the injectable fields of a ChangerPagerFragment from six providers held since
 * construction. A caller gets the injector through create or the constructor, then calls
 * injectMembers on each fragment instance. That method pulls one value from each provider and
 * passes it to a setter. It starts with the fields handled by the DaggerFragment and BaseFragment
 * injectors and ends with the fragment's own view model, exception handler, navigator and ads.
 * Each static inject method writes one field and can also be called on its own.
 */
package com.lorvivia.changer.feature.changer;

import com.lorvivia.ads.Ads;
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
public final class ChangerPagerFragment_MembersInjector implements MembersInjector<ChangerPagerFragment> {
  /**
   * The providers are only read inside injectMembers, once per call, so each fragment gets
   * whatever a provider returns at that moment; nothing is captured when the injector is built.
   */
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<Preference> prefsProvider;

  public final Provider<ChangerPagerViewModel> viewModelProvider;

  public final Provider<CoroutineExceptionHandler> exHandlerProvider;

  public final Provider<Navigator> navigatorProvider;

  public final Provider<Ads> adsProvider;

  /**
   * Stores the providers without calling them and checks none of them, so a null provider surfaces
   * only later, as a NullPointerException inside injectMembers.
   */
  public ChangerPagerFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Preference> prefsProvider, Provider<ChangerPagerViewModel> viewModelProvider,
      Provider<CoroutineExceptionHandler> exHandlerProvider,
      Provider<Navigator> navigatorProvider, Provider<Ads> adsProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.prefsProvider = prefsProvider;
    this.viewModelProvider = viewModelProvider;
    this.exHandlerProvider = exHandlerProvider;
    this.navigatorProvider = navigatorProvider;
    this.adsProvider = adsProvider;
  }

  public static MembersInjector<ChangerPagerFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Preference> prefsProvider, Provider<ChangerPagerViewModel> viewModelProvider,
      Provider<CoroutineExceptionHandler> exHandlerProvider,
      Provider<Navigator> navigatorProvider, Provider<Ads> adsProvider) {
    // Returns the MembersInjector interface type, so callers depend only on injectMembers and not
    // on this class.
    return new ChangerPagerFragment_MembersInjector(androidInjectorProvider, prefsProvider, viewModelProvider, exHandlerProvider, navigatorProvider, adsProvider);
  }

  @Override
  public void injectMembers(ChangerPagerFragment instance) {
    // Supertype fields are set first, following Dagger's rule that superclass members are injected
    // before subclass ones. Each get() runs just before its setter, so if a provider throws, the
    // fields after it stay unset.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectPrefs(instance, prefsProvider.get());
    injectViewModel(instance, viewModelProvider.get());
    injectExHandler(instance, exHandlerProvider.get());
    injectNavigator(instance, navigatorProvider.get());
    injectAds(instance, adsProvider.get());
  }

  /**
   * Writes the field directly, so viewModel must not be private and the fragment must be in this
   * package; the annotation names the exact field being written.
   */
  @InjectedFieldSignature("com.lorvivia.changer.feature.changer.ChangerPagerFragment.viewModel")
  public static void injectViewModel(ChangerPagerFragment instance,
      ChangerPagerViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  @InjectedFieldSignature("com.lorvivia.changer.feature.changer.ChangerPagerFragment.exHandler")
  public static void injectExHandler(ChangerPagerFragment instance,
      CoroutineExceptionHandler exHandler) {
    instance.exHandler = exHandler;
  }

  @InjectedFieldSignature("com.lorvivia.changer.feature.changer.ChangerPagerFragment.navigator")
  public static void injectNavigator(ChangerPagerFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  /**
   * Only the pager injector has an ads step; the categories and collections injectors set no such
   * field.
   */
  @InjectedFieldSignature("com.lorvivia.changer.feature.changer.ChangerPagerFragment.ads")
  public static void injectAds(ChangerPagerFragment instance, Ads ads) {
    instance.ads = ads;
  }
}
