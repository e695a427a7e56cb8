/*
 * Fills the dependency fields of a MainActivity from seven stored providers, and injectMembers
 * draws one value from each. The android injector is set through the DaggerAppCompatActivity
 * helper. navigator, sideMenuInteractor, fullscreenManager, repository, exHandler and ads are
 * written directly by the static methods below. Unlike the fragment injectors, there is no
 * BaseFragment step and no prefs field, so the activity receives no Preference from here.
 */
package com.lorvivia.changer.feature.main;

import com.lorvivia.ads.Ads;
import com.lorvivia.changer.lib.FullscreenManager;
import com.lorvivia.changer.lib.Navigator;
import com.lorvivia.changer.presenter.SideMenuInteractor;
import com.lorvivia.data.repository.Repository;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineExceptionHandler;

@QualifierMetadata
@DaggerGenerated
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * This is the only provider whose value goes to another class's injector helper; the other six
   * feed setters in this class.
   */
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<Navigator> navigatorProvider;

  public final Provider<SideMenuInteractor> sideMenuInteractorProvider;

  public final Provider<FullscreenManager> fullscreenManagerProvider;

  public final Provider<Repository> repositoryProvider;

  public final Provider<CoroutineExceptionHandler> exHandlerProvider;

  public final Provider<Ads> adsProvider;

  public MainActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Navigator> navigatorProvider, Provider<SideMenuInteractor> sideMenuInteractorProvider,
      Provider<FullscreenManager> fullscreenManagerProvider,
      Provider<Repository> repositoryProvider,
      Provider<CoroutineExceptionHandler> exHandlerProvider, Provider<Ads> adsProvider) {
    // Only stores the providers; no get() is called until injectMembers, so building the injector
    // creates none of the dependencies.
    this.androidInjectorProvider = androidInjectorProvider;
    this.navigatorProvider = navigatorProvider;
    this.sideMenuInteractorProvider = sideMenuInteractorProvider;
    this.fullscreenManagerProvider = fullscreenManagerProvider;
    this.repositoryProvider = repositoryProvider;
    this.exHandlerProvider = exHandlerProvider;
    this.adsProvider = adsProvider;
  }

  /**
   * All seven providers are positional but have distinct types, so passing them in the wrong order
   * fails to compile rather than misassigning fields.
   */
  public static MembersInjector<MainActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Navigator> navigatorProvider, Provider<SideMenuInteractor> sideMenuInteractorProvider,
      Provider<FullscreenManager> fullscreenManagerProvider,
      Provider<Repository> repositoryProvider,
      Provider<CoroutineExceptionHandler> exHandlerProvider, Provider<Ads> adsProvider) {
    return new MainActivity_MembersInjector(androidInjectorProvider, navigatorProvider, sideMenuInteractorProvider, fullscreenManagerProvider, repositoryProvider, exHandlerProvider, adsProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The android injector goes in first, then the remaining fields in declaration order. If a
    // get() throws midway, the fields after it stay unset.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get())
			;
    injectNavigator(instance, navigatorProvider.get())
			;
    injectSideMenuInteractor(instance, sideMenuInteractorProvider.get())
			;
    injectFullscreenManager(instance, fullscreenManagerProvider.get())
			;
    injectRepository(instance, repositoryProvider.get())
			;
    injectExHandler(instance, exHandlerProvider.get())
			;
    injectAds(instance, adsProvider.get())
			;
  }

  /**
   * Direct field writes mean every target field on MainActivity must be reachable from this
   * package; each annotation string names its field and must be updated on a rename.
   */
  @InjectedFieldSignature("com.lorvivia.changer.feature.main.MainActivity.navigator")
  public static void injectNavigator(MainActivity instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  @InjectedFieldSignature("com.lorvivia.changer.feature.main.MainActivity.sideMenuInteractor")
  public static void injectSideMenuInteractor(MainActivity instance,
      SideMenuInteractor sideMenuInteractor) {
    instance.sideMenuInteractor = sideMenuInteractor;
  }

  @InjectedFieldSignature("com.lorvivia.changer.feature.main.MainActivity.fullscreenManager")
  public static void injectFullscreenManager(MainActivity instance,
      FullscreenManager fullscreenManager) {
    instance.fullscreenManager = fullscreenManager;
  }

  @InjectedFieldSignature("com.lorvivia.changer.feature.main.MainActivity.repository")
  public static void injectRepository(MainActivity instance, Repository repository) {
    instance.repository = repository;
  }

  @InjectedFieldSignature("com.lorvivia.changer.feature.main.MainActivity.exHandler")
  public static void injectExHandler(MainActivity instance,
      CoroutineExceptionHandler exHandler) {
    instance.exHandler = exHandler;
  }

  /**
   * Can be called on its own to replace just the ads field, leaving the other six untouched.
   */
  @InjectedFieldSignature("com.lorvivia.changer.feature.main.MainActivity.ads")
  public static void injectAds(MainActivity instance, Ads ads) {
    instance.ads = ads;
  }
}
