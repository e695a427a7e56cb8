/*
 * Registers an AndroidInjector factory for DownloadReceiver in Dagger's class-keyed injector map.
 * The dispatching injector uses that entry to inject a receiver instance. The subcomponent
 * declares no modules and no scope, so each receiver is filled only from bindings visible to its
 * parent.
 */
package com.lorvivia.changer.di.module;

import com.lorvivia.changer.lib.task.DownloadReceiver;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = AppModule_DownloadReceiver$Changer_v1_2_01_originRelease.DownloadReceiverSubcomponent.class
)
public abstract class AppModule_DownloadReceiver$Changer_v1_2_01_originRelease {
  private AppModule_DownloadReceiver$Changer_v1_2_01_originRelease() {}

  /**
   * The map key is DownloadReceiver.class; the value is the subcomponent factory, bound with no
   * extra code.
   */
  @Binds
  @IntoMap
  @ClassKey(DownloadReceiver.class)
  public abstract AndroidInjector.Factory<?> bindDownloadReceiverInjectorFactory(
      DownloadReceiverSubcomponent.Factory builder);

  @Subcomponent
  public interface DownloadReceiverSubcomponent extends AndroidInjector<DownloadReceiver> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DownloadReceiver> {}
  }
}
