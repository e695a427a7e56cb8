/*
 * Registers ChangerPagerFragment in Dagger's class-keyed injector map. Injecting the fragment goes
 * through the factory bound here, which creates a PerFragment subcomponent. The subcomponent has
 * no modules, so it relies on bindings from its parent.
 */
package com.lorvivia.changer.di.module;

import com.lorvivia.changer.di.PerFragment;
import com.lorvivia.changer.feature.changer.ChangerPagerFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = MainActivityModuleCore_ChangerPagerFragment$Changer_v1_2_01_originRelease.ChangerPagerFragmentSubcomponent.class
)
public abstract class MainActivityModuleCore_ChangerPagerFragment$Changer_v1_2_01_originRelease {
  private MainActivityModuleCore_ChangerPagerFragment$Changer_v1_2_01_originRelease() {}

  /**
   * Binds the subcomponent factory into the map under the key ChangerPagerFragment.class.
   */
  @Binds
  @IntoMap
  @ClassKey(ChangerPagerFragment.class)
  public abstract AndroidInjector.Factory<?> bindChangerPagerFragmentInjectorFactory(
      ChangerPagerFragmentSubcomponent.Factory builder);

  /**
   * Bindings scoped PerFragment are kept once per subcomponent, that is, once per injected
   * fragment.
   */
  @PerFragment
  @Subcomponent
  public interface ChangerPagerFragmentSubcomponent extends AndroidInjector<ChangerPagerFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ChangerPagerFragment> {}
  }
}
