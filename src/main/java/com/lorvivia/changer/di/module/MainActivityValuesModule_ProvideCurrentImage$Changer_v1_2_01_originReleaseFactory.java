/*
 * Supplies an ImageHolder to the dependency graph by asking MainActivityValuesModule for it, with
 * the PerActivity scope recorded in metadata. get() hands the held module to the static helper.
 * The helper calls the module's provider method and passes the result through
 * Preconditions.checkNotNullFromProvides, so a null from the module throws instead of reaching
 * callers. The factory holds no cache, so each get() asks the module again.
 */
package com.lorvivia.changer.di.module;

import com.lorvivia.changer.model.ImageHolder;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("com.lorvivia.changer.di.PerActivity")
@QualifierMetadata
@DaggerGenerated
public final class MainActivityValuesModule_ProvideCurrentImage$Changer_v1_2_01_originReleaseFactory implements Factory<ImageHolder> {
  public final MainActivityValuesModule module;

  public MainActivityValuesModule_ProvideCurrentImage$Changer_v1_2_01_originReleaseFactory(
      MainActivityValuesModule module) {
    this.module = module;
  }

  @Override
  public ImageHolder get() {
    return provideCurrentImage$Changer_v1_2_01_originRelease(module);
  }

  public static MainActivityValuesModule_ProvideCurrentImage$Changer_v1_2_01_originReleaseFactory create(
      MainActivityValuesModule module) {
    return new MainActivityValuesModule_ProvideCurrentImage$Changer_v1_2_01_originReleaseFactory(module);
  }

  /**
   * Static so the component can reach the module method without building a factory; the null check
   * here guards both paths.
   */
  public static ImageHolder provideCurrentImage$Changer_v1_2_01_originRelease(
      MainActivityValuesModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideCurrentImage$Changer_v1_2_01_originRelease());
  }
}
