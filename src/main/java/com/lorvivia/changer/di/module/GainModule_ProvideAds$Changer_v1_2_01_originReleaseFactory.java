/*
 * Supplies Ads to Dagger through GainModule's provider method. The get method first resolves the
 * WallApp application from appProvider and then passes it to that method. The static helper checks
 * the result for null, so a missing Ads instance shows up at injection time. Since no instance is
 * kept here, each get resolves the app and calls the module again.
 */
package com.lorvivia.changer.di.module;

import com.lorvivia.ads.Ads;
import com.lorvivia.changer.app.WallApp;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("com.lorvivia.changer.di.PerApplication")
@QualifierMetadata
@DaggerGenerated
public final class GainModule_ProvideAds$Changer_v1_2_01_originReleaseFactory implements Factory<Ads> {
  public final GainModule module;

  /**
   * Provides the WallApp instance that the module uses to build Ads.
   */
  public final Provider<WallApp> appProvider;

  public GainModule_ProvideAds$Changer_v1_2_01_originReleaseFactory(GainModule module,
      Provider<WallApp> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public Ads get() {
    // The app is fetched from the provider on each call, just before the module method runs.
    return provideAds$Changer_v1_2_01_originRelease(module, appProvider.get());
  }

  public static GainModule_ProvideAds$Changer_v1_2_01_originReleaseFactory create(GainModule module,
      Provider<WallApp> appProvider) {
    return new GainModule_ProvideAds$Changer_v1_2_01_originReleaseFactory(module, appProvider);
  }

  public static Ads provideAds$Changer_v1_2_01_originRelease(GainModule instance, WallApp app) {
    // Throws a NullPointerException when the module returns null; otherwise it returns the value
    // as is.
    return Preconditions.checkNotNullFromProvides(instance.provideAds$Changer_v1_2_01_originRelease(app));
  }
}
