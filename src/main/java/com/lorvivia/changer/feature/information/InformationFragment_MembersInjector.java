/*
 * Fills the three dependency fields of an InformationFragment. injectMembers draws from the
 * android injector, prefs and navigator providers held since construction, and hands each value to
 * its setter. The first two go through the DaggerFragment and BaseFragment injector helpers; only
 * navigator is written by this class's own static method.
 */
package com.lorvivia.changer.feature.information;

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

@QualifierMetadata
@DaggerGenerated
public final class InformationFragment_MembersInjector
    implements MembersInjector<InformationFragment> {
  public final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  public final Provider<Preference> prefsProvider;

  public final Provider<Navigator> navigatorProvider;

  public InformationFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Preference> prefsProvider, Provider<Navigator> navigatorProvider) {
    // Only stores the providers; nothing is fetched until injectMembers runs.
    this.androidInjectorProvider = androidInjectorProvider;
    this.prefsProvider = prefsProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<InformationFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<Preference> prefsProvider, Provider<Navigator> navigatorProvider) {
    return new InformationFragment_MembersInjector(androidInjectorProvider, prefsProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(InformationFragment instance) {
    // The framework injector and prefs are set before navigator, so if either get() throws,
    // navigator stays unset.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get())
			;
    BaseFragment_MembersInjector.injectPrefs(instance, prefsProvider.get())
			;
    injectNavigator(instance, navigatorProvider.get())
			;
  }

  /**
   * Assigns the field directly, so InformationFragment.navigator must not be private; the
   * annotation string names the field and must follow any rename.
   */
  @InjectedFieldSignature("com.lorvivia.changer.feature.information.InformationFragment.navigator")
  public static void injectNavigator(InformationFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
