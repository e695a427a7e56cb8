/*
 * Supplies AnalyticsDownloadTimer to Dagger by calling AnalyticsModule's provider method with a
 * Context taken from contextProvider. Both get and the static helper go through
 * checkNotNullFromProvides, so a module method that returns null fails at injection time. This
 * class keeps no result, so every get calls the module method again. The PerApplication scope
 * metadata only records the binding's scope.
 */
package com.lorvivia.changer.di.module;

import android.content.Context;

import com.lorvivia.core.analytics.AnalyticsDownloadTimer;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("com.lorvivia.changer.di.PerApplication")
@QualifierMetadata
@DaggerGenerated
public final class AnalyticsModule_AnalyticsDownloadTimer$Changer_v1_2_01_originReleaseFactory implements Factory<AnalyticsDownloadTimer> {
  /**
   * The module instance whose method actually builds the timer.
   */
  public final AnalyticsModule module;

  public final Provider<Context> contextProvider;

  public AnalyticsModule_AnalyticsDownloadTimer$Changer_v1_2_01_originReleaseFactory(
      AnalyticsModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AnalyticsDownloadTimer get() {
    // A Context is fetched from the provider on every call before it is passed to the module.
    return analyticsDownloadTimer$Changer_v1_2_01_originRelease(module, contextProvider.get());
  }

  public static AnalyticsModule_AnalyticsDownloadTimer$Changer_v1_2_01_originReleaseFactory create(
      AnalyticsModule module, Provider<Context> contextProvider) {
    return new AnalyticsModule_AnalyticsDownloadTimer$Changer_v1_2_01_originReleaseFactory(module, contextProvider);
  }

  public static AnalyticsDownloadTimer analyticsDownloadTimer$Changer_v1_2_01_originRelease(
      AnalyticsModule instance, Context context) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null,
    // and otherwise returns the value unchanged.
    return Preconditions.checkNotNullFromProvides(instance.analyticsDownloadTimer$Changer_v1_2_01_originRelease(context));
  }
}
