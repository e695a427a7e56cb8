/*
 * Registers InformationFragment in Dagger's class-keyed injector map. When the dispatching
 * injector injects the fragment, it uses the factory bound here to build a PerFragment
 * subcomponent. That subcomponent installs no modules, so it draws only on its parent's bindings.
 */
package com.lorvivia.changer.di.module;

import com.lorvivia.changer.di.PerFragment;
import com.lorvivia.changer.feature.information.InformationFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = MainActivityModuleCore_InformationFragment$Changer_v1_2_01_originRelease.InformationFragmentSubcomponent.class
)
public abstract class MainActivityModuleCore_InformationFragment$Changer_v1_2_01_originRelease {
  private MainActivityModuleCore_InformationFragment$Changer_v1_2_01_originRelease() {}

  /**
   * Binds the subcomponent factory under the key InformationFragment.class.
   */
  @Binds
  @IntoMap
  @ClassKey(InformationFragment.class)
  public abstract AndroidInjector.Factory<?> bindInformationFragmentInjectorFactory(
      InformationFragmentSubcomponent.Factory builder);

  /**
   * PerFragment limits any scoped binding to a single instance per injected fragment.
   */
  @PerFragment
  @Subcomponent
  public interface InformationFragmentSubcomponent extends AndroidInjector<InformationFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<InformationFragment> {}
  }
}
