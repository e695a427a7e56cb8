/*
 * Registers an injector factory for CategoryFeedFragment in Dagger's class-keyed injector map. The
 * dispatching injector then builds a PerFragment subcomponent for each injected fragment. The
 * subcomponent lists no modules, so the fragment is filled from bindings visible to its parent
 * component.
 */
package com.lorvivia.changer.di.module;

import com.lorvivia.changer.di.PerFragment;
import com.lorvivia.changer.feature.categoryfeed.CategoryFeedFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = MainActivityModuleCore_CategoryFeedFragment$Changer_v1_2_01_originRelease.CategoryFeedFragmentSubcomponent.class
)
public abstract class MainActivityModuleCore_CategoryFeedFragment$Changer_v1_2_01_originRelease {
  private MainActivityModuleCore_CategoryFeedFragment$Changer_v1_2_01_originRelease() {}

  /**
   * Binds the subcomponent factory as the map value for the key CategoryFeedFragment.class.
   */
  @Binds
  @IntoMap
  @ClassKey(CategoryFeedFragment.class)
  public abstract AndroidInjector.Factory<?> bindCategoryFeedFragmentInjectorFactory(
      CategoryFeedFragmentSubcomponent.Factory builder);

  /**
   * PerFragment scope lets bindings with that scope be shared within one fragment's subcomponent.
   */
  @PerFragment
  @Subcomponent
  public interface CategoryFeedFragmentSubcomponent extends AndroidInjector<CategoryFeedFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<CategoryFeedFragment> {}
  }
}
