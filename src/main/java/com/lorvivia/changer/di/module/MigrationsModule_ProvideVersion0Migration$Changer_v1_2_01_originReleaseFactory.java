/*
 * Exposes MigrationsModule's version-0 DbMigration as a graph binding. The empty @ScopeMetadata
 * marks the binding as unscoped. get() passes the module to the static helper, which calls the
 * module method and rejects null through checkNotNullFromProvides. The factory itself keeps no
 * instance between calls.
 */
package com.lorvivia.changer.di.module;

import com.lorvivia.data.db.migration.DbMigration;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MigrationsModule_ProvideVersion0Migration$Changer_v1_2_01_originReleaseFactory implements Factory<DbMigration> {
  public final MigrationsModule module;

  public MigrationsModule_ProvideVersion0Migration$Changer_v1_2_01_originReleaseFactory(
      MigrationsModule module) {
    this.module = module;
  }

  @Override
  public DbMigration get() {
    return provideVersion0Migration$Changer_v1_2_01_originRelease(module);
  }

  public static MigrationsModule_ProvideVersion0Migration$Changer_v1_2_01_originReleaseFactory create(
      MigrationsModule module) {
    return new MigrationsModule_ProvideVersion0Migration$Changer_v1_2_01_originReleaseFactory(module);
  }

  /**
   * Callable without a factory instance; a null migration from the module raises an exception
   * here.
   */
  public static DbMigration provideVersion0Migration$Changer_v1_2_01_originRelease(
      MigrationsModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideVersion0Migration$Changer_v1_2_01_originRelease());
  }
}
