/*
 * Fills the injected fields of a CategoryFeedFragment from six Providers. injectMembers first sets
 * the two fields owned by parent types by delegating to DaggerFragment_MembersInjector and
 * BaseFragment_MembersInjector. It then writes the fragment's own viewModel, exHandler, navigator
 * and ads fields through the static inject methods. Each provider is queried exactly once per
 * injectMembers call, in that fixed order, so each injection pulls new values from the providers
 * rather than reusing old ones.
 */
package com.lorvivia.changer.feature.categoryfeed;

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
public final class CategoryFeedFragment_MembersInjector implements MembersInjector<CategoryFeedFragment> {
  /**
   * The first two providers serve fields declared in parent types; the last four serve fields
   * declared on CategoryFeedFragment itself.
   */
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<Preference> prefsProvider;

  public final Provider<CategoryFeedViewModel> viewModelProvider;

  public final Provider<CoroutineExceptionHandler> exHandlerProvider;

  public final Provider<Navigator> navigatorProvider;

  public final Provider<Ads> adsProvider;

  public CategoryFeedFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Preference> prefsProvider, Provider<CategoryFeedViewModel> viewModelProvider,
      Provider<CoroutineExceptionHandler> exHandlerProvider, Provider<Navigator> navigatorProvider,
      Provider<Ads> adsProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.prefsProvider = prefsProvider;
    this.viewModelProvider = viewModelProvider;
    this.exHandlerProvider = exHandlerProvider;
    this.navigatorProvider = navigatorProvider;
    this.adsProvider = adsProvider;
  }

  /**
   * Returns the MembersInjector interface type, so callers depend only on injectMembers and not on
   * this class.
   */
  public static MembersInjector<CategoryFeedFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Preference> prefsProvider, Provider<CategoryFeedViewModel> viewModelProvider,
      Provider<CoroutineExceptionHandler> exHandlerProvider, Provider<Navigator> navigatorProvider,
      Provider<Ads> adsProvider) {
    return new CategoryFeedFragment_MembersInjector(androidInjectorProvider, prefsProvider, viewModelProvider, exHandlerProvider, navigatorProvider, adsProvider);
  }

  @Override
  public void injectMembers(CategoryFeedFragment instance) {
    // Parent-type fields are set before the fragment's own fields, mirroring the order of the
    // class hierarchy.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
        BaseFragment_MembersInjector.injectPrefs(instance, prefsProvider.get());
        injectViewModel(instance, viewModelProvider.get());
        injectExHandler(instance, exHandlerProvider.get());
        injectNavigator(instance, navigatorProvider.get());
        injectAds(instance, adsProvider.get());
  }

  @InjectedFieldSignature("com.lorvivia.changer.feature.categoryfeed.CategoryFeedFragment.viewModel")
  public static void injectViewModel(CategoryFeedFragment instance,
      CategoryFeedViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  @InjectedFieldSignature("com.lorvivia.changer.feature.categoryfeed.CategoryFeedFragment.exHandler")
  public static void injectExHandler(CategoryFeedFragment instance,
      CoroutineExceptionHandler exHandler) {
    instance.exHandler = exHandler;
  }

  @InjectedFieldSignature("com.lorvivia.changer.feature.categoryfeed.CategoryFeedFragment.navigator")
  public static void injectNavigator(CategoryFeedFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  /**
   * Can also be called alone to set just the ads field, for example when wiring a fragment by
   * hand.
   */
  @InjectedFieldSignature("com.lorvivia.changer.feature.categoryfeed.CategoryFeedFragment.ads")
  public static void injectAds(CategoryFeedFragment instance, Ads ads) {
    instance.ads = ads;
  }
}
