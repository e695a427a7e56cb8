/*
 * Adds a map entry that lets Dagger's dispatching injector find an injector for BaseActivity. The
 * entry points to a subcomponent that has no modules or scope of its own, so it injects
 * BaseActivity only from bindings it can see in its parent.
 */
package com.lorvivia.changer.di.module;

import com.lorvivia.changer.ui.BaseActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = AppModule_BaseActivity$Changer_v1_2_01_originRelease.BaseActivitySubcomponent.class
)
public abstract class AppModule_BaseActivity$Changer_v1_2_01_originRelease {
  private AppModule_BaseActivity$Changer_v1_2_01_originRelease() {}

  /**
   * The entry is keyed by BaseActivity.class, and the subcomponent factory is bound as its value.
   */
  @Binds
  @IntoMap
  @ClassKey(BaseActivity.class)
  public abstract AndroidInjector.Factory<?> bindBaseActivityInjectorFactory(
      BaseActivitySubcomponent.Factory builder);

  @Subcomponent
  public interface BaseActivitySubcomponent extends AndroidInjector<BaseActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<BaseActivity> {}
  }
}
