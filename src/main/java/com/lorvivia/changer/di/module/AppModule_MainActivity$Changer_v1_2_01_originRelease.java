package com.lorvivia.changer.di.module;

import com.lorvivia.changer.di.PerActivity;
import com.lorvivia.changer.feature.main.MainActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the injector factory for MainActivity in Dagger's class-keyed map. Each injected
 * MainActivity gets a subcomponent that carries the PerActivity scope and installs
 * MainActivityModuleCore and MainActivityValuesModule. Bindings from those modules that are scoped
 * PerActivity are shared within that one activity's subcomponent.
 */
@dagger.Module(
  subcomponents = AppModule_MainActivity$Changer_v1_2_01_originRelease.MainActivitySubcomponent.class
)
public abstract class AppModule_MainActivity$Changer_v1_2_01_originRelease {
  private AppModule_MainActivity$Changer_v1_2_01_originRelease() {}

  /**
   * Maps MainActivity.class to the subcomponent factory, so the dispatching injector can reach it
   * by class.
   */
  @Binds
  @IntoMap
  @ClassKey(MainActivity.class)
  public abstract AndroidInjector.Factory<?> bindMainActivityInjectorFactory(
      MainActivitySubcomponent.Factory builder);

  /**
   * Only bindings marked PerActivity may be scoped inside this subcomponent.
   */
  @PerActivity
  @Subcomponent(modules = {
      MainActivityModuleCore.class,
      MainActivityValuesModule.class
  })
  public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MainActivity> {}
  }
}
