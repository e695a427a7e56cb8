/*
 * Registers an injector factory for CollectionFragment in Dagger's class-keyed map. Each injection
 * creates a PerFragment subcomponent through that factory. The subcomponent has no modules, so all
 * of the fragment's dependencies come from its parent component.
 */
package com.lorvivia.changer.di.module;

import com.lorvivia.changer.di.PerFragment;
import com.lorvivia.changer.feature.collection.CollectionFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = MainActivityModuleCore_CollectionFragment$Changer_v1_2_01_originRelease.CollectionFragmentSubcomponent.class
)
public abstract class MainActivityModuleCore_CollectionFragment$Changer_v1_2_01_originRelease {
  private MainActivityModuleCore_CollectionFragment$Changer_v1_2_01_originRelease() {}

  /**
   * Maps CollectionFragment.class to the subcomponent factory for the dispatching injector.
   */
  @Binds
  @IntoMap
  @ClassKey(CollectionFragment.class)
  public abstract AndroidInjector.Factory<?> bindCollectionFragmentInjectorFactory(
      CollectionFragmentSubcomponent.Factory builder);

  /**
   * Scoped bindings under PerFragment are shared only inside this fragment's subcomponent.
   */
  @PerFragment
  @Subcomponent
  public interface CollectionFragmentSubcomponent extends AndroidInjector<CollectionFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<CollectionFragment> {}
  }
}
