/*
 * Provides the OkHttpClient binding from NetworkModule, tagged with PerApplication scope metadata.
 * get() delegates to the static helper, which calls the module's client method and throws if it
 * returns null. Any single shared client comes from outside this factory, which rebuilds nothing
 * itself and caches nothing.
 */
package com.lorvivia.changer.di.module;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import okhttp3.OkHttpClient;

@ScopeMetadata("com.lorvivia.changer.di.PerApplication")
@QualifierMetadata
@DaggerGenerated
public final class NetworkModule_OkHttpClient$Changer_v1_2_01_originReleaseFactory implements Factory<OkHttpClient> {
  public final NetworkModule module;

  public NetworkModule_OkHttpClient$Changer_v1_2_01_originReleaseFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return okHttpClient$Changer_v1_2_01_originRelease(module);
  }

  public static NetworkModule_OkHttpClient$Changer_v1_2_01_originReleaseFactory create(
      NetworkModule module) {
    return new NetworkModule_OkHttpClient$Changer_v1_2_01_originReleaseFactory(module);
  }

  /**
   * A null client from the module fails here instead of surfacing later during a request.
   */
  public static OkHttpClient okHttpClient$Changer_v1_2_01_originRelease(NetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.okHttpClient$Changer_v1_2_01_originRelease());
  }
}
