/*
 * Assigns each of DownloadReceiver's four injected fields directly, one static method per field,
 * so those fields must be visible from this package. Nothing here orders the calls or checks for
 * null. A field stays unset until its own injector runs, and a receiver used before injection sees
 * it unset.
 */
package com.lorvivia.changer.lib.task;

import com.lorvivia.changer.feature.changer.ChangerTaskManager;
import com.lorvivia.changer.lib.preference.Preference;
import com.lorvivia.core.analytics.AnalyticsDownloadTimer;
import com.lorvivia.data.repository.Repository;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

/**
 * The static injectors of DownloadReceiver's fields, which the app component calls one by one.
 */
@QualifierMetadata
@DaggerGenerated
public final class DownloadReceiver_MembersInjector {
  /**
   * Never instantiated; only the static methods are used.
   */
  private DownloadReceiver_MembersInjector() {
  }

  /**
   * The signature string names the field this method fills, and Dagger reads it as metadata.
   */
  @InjectedFieldSignature("com.lorvivia.changer.lib.task.DownloadReceiver.changerTaskManager")
  public static void injectChangerTaskManager(DownloadReceiver instance,
      ChangerTaskManager changerTaskManager) {
    instance.changerTaskManager = changerTaskManager;
  }

  @InjectedFieldSignature("com.lorvivia.changer.lib.task.DownloadReceiver.analyticsDownloadTimer")
  public static void injectAnalyticsDownloadTimer(DownloadReceiver instance,
      AnalyticsDownloadTimer analyticsDownloadTimer) {
    instance.analyticsDownloadTimer = analyticsDownloadTimer;
  }

  @InjectedFieldSignature("com.lorvivia.changer.lib.task.DownloadReceiver.prefs")
  public static void injectPrefs(DownloadReceiver instance, Preference prefs) {
    instance.prefs = prefs;
  }

  @InjectedFieldSignature("com.lorvivia.changer.lib.task.DownloadReceiver.repository")
  public static void injectRepository(DownloadReceiver instance, Repository repository) {
    instance.repository = repository;
  }
}
