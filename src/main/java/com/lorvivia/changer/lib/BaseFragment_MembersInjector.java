package com.lorvivia.changer.lib;

import com.lorvivia.changer.lib.preference.Preference;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

/**
 * Only the static injector of BaseFragment's own field: BaseFragment is abstract, so each fragment's
 * injector calls this for prefs.
 */
@QualifierMetadata
@DaggerGenerated
public final class BaseFragment_MembersInjector {
  private BaseFragment_MembersInjector() {
  }

  @InjectedFieldSignature("com.lorvivia.changer.lib.BaseFragment.prefs")
  public static void injectPrefs(BaseFragment instance, Preference prefs) {
    instance.prefs = prefs;
  }
}
