/*
 * Adds CollectionFeedFragment to Dagger's class-keyed injector map. The dispatching injector
 * reaches the factory bound here and builds a PerFragment subcomponent for each fragment it
 * injects. The subcomponent installs no modules, so the fragment's dependencies must come from its
 * parent component.
 */
package com.lorvivia.changer.di.module;

import com.lorvivia.changer.di.PerFragment;
import com.lorvivia.changer.feature.collection.CollectionFeedFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = MainActivityModuleCore_CollectionFeedFragment$Changer_v1_2_01_originRelease.CollectionFeedFragmentSubcomponent.class
)
public abstract class MainActivityModuleCore_CollectionFeedFragment$Changer_v1_2_01_originRelease {
  private MainActivityModuleCore_CollectionFeedFragment$Changer_v1_2_01_originRelease() {}

  /**
   * The key is CollectionFeedFragment.class; the value is the subcomponent factory.
   */
  @Binds
  @IntoMap
  @ClassKey(CollectionFeedFragment.class)
  public abstract AndroidInjector.Factory<?> bindCollectionFeedFragmentInjectorFactory(
      CollectionFeedFragmentSubcomponent.Factory builder);

  /**
   * PerFragment scoping shares scoped bindings only within one fragment's subcomponent.
   */
  @PerFragment
  @Subcomponent
  public interface CollectionFeedFragmentSubcomponent extends AndroidInjector<CollectionFeedFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<CollectionFeedFragment> {}
  }
}
