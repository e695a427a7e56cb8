/*
 * Adds ChangerCollectionsFragment to Dagger's class-keyed injector map. The dispatching injector
 * looks up this entry and uses the factory to build a PerFragment subcomponent. That subcomponent
 * injects the fragment using only bindings from its parent, because it installs no modules.
 */
package com.lorvivia.changer.di.module;

import com.lorvivia.changer.di.PerFragment;
import com.lorvivia.changer.feature.changer.collections.ChangerCollectionsFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = MainActivityModuleCore_ChangerCollectionsFragment$Changer_v1_2_01_originRelease.ChangerCollectionsFragmentSubcomponent.class
)
public abstract class MainActivityModuleCore_ChangerCollectionsFragment$Changer_v1_2_01_originRelease {
  private MainActivityModuleCore_ChangerCollectionsFragment$Changer_v1_2_01_originRelease() {}

  /**
   * The map entry uses ChangerCollectionsFragment.class as its key and the subcomponent factory as
   * its value.
   */
  @Binds
  @IntoMap
  @ClassKey(ChangerCollectionsFragment.class)
  public abstract AndroidInjector.Factory<?> bindChangerCollectionsFragmentInjectorFactory(
      ChangerCollectionsFragmentSubcomponent.Factory builder);

  /**
   * The PerFragment scope limits scoped bindings to the lifetime of this subcomponent.
   */
  @PerFragment
  @Subcomponent
  public interface ChangerCollectionsFragmentSubcomponent extends AndroidInjector<ChangerCollectionsFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ChangerCollectionsFragment> {}
  }
}
