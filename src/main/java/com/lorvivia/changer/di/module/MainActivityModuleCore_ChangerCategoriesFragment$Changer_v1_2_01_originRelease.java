/*
 * Makes ChangerCategoriesFragment injectable through Dagger's dispatching injector by adding its
 * subcomponent factory to the class-keyed map. Each injection creates a PerFragment subcomponent.
 * That subcomponent declares no modules, so every dependency of the fragment must come from the
 * parent component.
 */
package com.lorvivia.changer.di.module;

import com.lorvivia.changer.di.PerFragment;
import com.lorvivia.changer.feature.changer.categories.ChangerCategoriesFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = MainActivityModuleCore_ChangerCategoriesFragment$Changer_v1_2_01_originRelease.ChangerCategoriesFragmentSubcomponent.class
)
public abstract class MainActivityModuleCore_ChangerCategoriesFragment$Changer_v1_2_01_originRelease {
  private MainActivityModuleCore_ChangerCategoriesFragment$Changer_v1_2_01_originRelease() {}

  /**
   * Keyed by ChangerCategoriesFragment.class; the value is the subcomponent factory, bound
   * directly.
   */
  @Binds
  @IntoMap
  @ClassKey(ChangerCategoriesFragment.class)
  public abstract AndroidInjector.Factory<?> bindChangerCategoriesFragmentInjectorFactory(
      ChangerCategoriesFragmentSubcomponent.Factory builder);

  /**
   * Under the PerFragment scope, scoped bindings are shared only inside this subcomponent.
   */
  @PerFragment
  @Subcomponent
  public interface ChangerCategoriesFragmentSubcomponent extends AndroidInjector<ChangerCategoriesFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ChangerCategoriesFragment> {}
  }
}
