/*
 * Wires the application's object graph by hand. A Builder takes the WallApp, and the root
 * component creates app-wide providers once. Nested subcomponents serve the download receiver, the
 * two activity types and the fragments hosted by MainActivity. Control goes from a class-keyed map
 * of factory providers, rebuilt for each dispatching injector, to a factory that creates one
 * subcomponent per injected object; that subcomponent's inject method then sets the object's
 * fields. App-wide objects sit in the root's cached providers and are shared by every
 * subcomponent; MainActivity's subcomponent adds its own cached Navigator, SideMenuInteractor and
 * FullscreenManager, and each fragment subcomponent caches one view model.
 */
package com.lorvivia.changer.di;

import com.lorvivia.ads.Ads;
import com.lorvivia.changer.app.DaggerApplication_MembersInjector;
import com.lorvivia.changer.app.WallApp;
import com.lorvivia.changer.app.WallApp_MembersInjector;
import com.lorvivia.changer.di.module.AnalyticsModule;
import com.lorvivia.changer.di.module.AnalyticsModule_AnalyticsDownloadTimer$Changer_v1_2_01_originReleaseFactory;
import com.lorvivia.changer.di.module.AppModule_BaseActivity$Changer_v1_2_01_originRelease;
import com.lorvivia.changer.di.module.AppModule_DownloadReceiver$Changer_v1_2_01_originRelease;
import com.lorvivia.changer.di.module.AppModule_MainActivity$Changer_v1_2_01_originRelease;
import com.lorvivia.changer.di.module.CoroutineModule;
import com.lorvivia.changer.di.module.CoroutineModule_CoroutineExceptionHandler$Changer_v1_2_01_originReleaseFactory;
import com.lorvivia.changer.di.module.GainModule;
import com.lorvivia.changer.di.module.GainModule_ProvideAds$Changer_v1_2_01_originReleaseFactory;
import com.lorvivia.changer.di.module.MainActivityModuleCore_CategoryFeedFragment$Changer_v1_2_01_originRelease;
import com.lorvivia.changer.di.module.MainActivityModuleCore_ChangerCategoriesFragment$Changer_v1_2_01_originRelease;
import com.lorvivia.changer.di.module.MainActivityModuleCore_ChangerCollectionsFragment$Changer_v1_2_01_originRelease;
import com.lorvivia.changer.di.module.MainActivityModuleCore_ChangerPagerFragment$Changer_v1_2_01_originRelease;
import com.lorvivia.changer.di.module.MainActivityModuleCore_CollectionFeedFragment$Changer_v1_2_01_originRelease;
import com.lorvivia.changer.di.module.MainActivityModuleCore_CollectionFragment$Changer_v1_2_01_originRelease;
import com.lorvivia.changer.di.module.MainActivityModuleCore_InformationFragment$Changer_v1_2_01_originRelease;
import com.lorvivia.changer.di.module.MigrationsModule;
import com.lorvivia.changer.di.module.MigrationsModule_ProvideVersion0Migration$Changer_v1_2_01_originReleaseFactory;
import com.lorvivia.changer.di.module.NetworkModule;
import com.lorvivia.changer.di.module.NetworkModule_OkHttpClient$Changer_v1_2_01_originReleaseFactory;
import com.lorvivia.changer.di.module.RepoModule;
import com.lorvivia.changer.di.module.RepoModule_ChangerTaskManager$Changer_v1_2_01_originReleaseFactory;
import com.lorvivia.changer.di.module.RepoModule_FilesRepository$Changer_v1_2_01_originReleaseFactory;
import com.lorvivia.changer.di.module.RepoModule_Repository$Changer_v1_2_01_originReleaseFactory;
import com.lorvivia.changer.feature.categoryfeed.CategoryFeedFragment;
import com.lorvivia.changer.feature.categoryfeed.CategoryFeedFragment_MembersInjector;
import com.lorvivia.changer.feature.categoryfeed.CategoryFeedViewModel;
import com.lorvivia.changer.feature.categoryfeed.CategoryFeedViewModel_Factory;
import com.lorvivia.changer.feature.changer.ChangerPagerFragment;
import com.lorvivia.changer.feature.changer.ChangerPagerFragment_MembersInjector;
import com.lorvivia.changer.feature.changer.ChangerPagerViewModel;
import com.lorvivia.changer.feature.changer.ChangerPagerViewModel_Factory;
import com.lorvivia.changer.feature.changer.ChangerTaskManager;
import com.lorvivia.changer.feature.changer.categories.ChangerCategoriesFragment;
import com.lorvivia.changer.feature.changer.categories.ChangerCategoriesFragment_MembersInjector;
import com.lorvivia.changer.feature.changer.categories.ChangerCategoriesViewModel;
import com.lorvivia.changer.feature.changer.categories.ChangerCategoriesViewModel_Factory;
import com.lorvivia.changer.feature.changer.collections.ChangerCollectionsFragment;
import com.lorvivia.changer.feature.changer.collections.ChangerCollectionsFragment_MembersInjector;
import com.lorvivia.changer.feature.changer.collections.ChangerCollectionsViewModel;
import com.lorvivia.changer.feature.changer.collections.ChangerCollectionsViewModel_Factory;
import com.lorvivia.changer.feature.collection.CollectionFeedFragment;
import com.lorvivia.changer.feature.collection.CollectionFeedFragment_MembersInjector;
import com.lorvivia.changer.feature.collection.CollectionFeedViewModel;
import com.lorvivia.changer.feature.collection.CollectionFeedViewModel_Factory;
import com.lorvivia.changer.feature.collection.CollectionFragment;
import com.lorvivia.changer.feature.collection.CollectionFragment_MembersInjector;
import com.lorvivia.changer.feature.collection.CollectionViewModel;
import com.lorvivia.changer.feature.collection.CollectionViewModel_Factory;
import com.lorvivia.changer.feature.information.InformationFragment;
import com.lorvivia.changer.feature.information.InformationFragment_MembersInjector;
import com.lorvivia.changer.feature.main.MainActivity;
import com.lorvivia.changer.feature.main.MainActivity_MembersInjector;
import com.lorvivia.changer.lib.BaseFragment_MembersInjector;
import com.lorvivia.changer.lib.FullscreenManager;
import com.lorvivia.changer.lib.FullscreenManager_Factory;
import com.lorvivia.changer.lib.Navigator;
import com.lorvivia.changer.lib.Navigator_Factory;
import com.lorvivia.changer.lib.preference.Preference;
import com.lorvivia.changer.lib.preference.Preference_Factory;
import com.lorvivia.changer.lib.task.DownloadReceiver;
import com.lorvivia.changer.lib.task.DownloadReceiver_MembersInjector;
import com.lorvivia.changer.presenter.SideMenuInteractor;
import com.lorvivia.changer.presenter.SideMenuInteractor_Factory;
import com.lorvivia.changer.ui.BaseActivity;
import com.lorvivia.core.analytics.AnalyticsDownloadTimer;
import com.lorvivia.data.repository.Repository;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Provider and Map fields are raw types, so every value read from a provider is cast where it is
 * used. The suppression covers the unchecked and raw-type warnings that those fields and casts
 * produce.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerAppComponent {
  // No instances are ever made; callers start from the static builder() method.
  private DaggerAppComponent() {
  }

  // Returns a new Builder on each call. A caller must pass the application through application()
  // before build(), or build() throws.
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  // Holds the single required input, the WallApp, until build() turns it into a root component.
  public static final class Builder implements AppComponent.Builder {
    /**
     * Stays null until application() is called; build() checks it before creating anything.
     */
    private WallApp wallApp;

    private Builder() {
    }

    /**
     * Rejects null at once with a NullPointerException from Preconditions.checkNotNull. It returns
     * this so calls can be chained, and a second call simply replaces the stored app.
     */
    @Override
    public Builder application(WallApp app) {
      wallApp = Preconditions.checkNotNull(app);
      return this;
    }

    /**
     * Throws an IllegalStateException naming WallApp when application() was never called. Every
     * module is a new instance per build(), so two components built from separate builders share
     * no cached objects.
     */
    @Override
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(wallApp, WallApp.class);
      return new AppComponentImpl(new AnalyticsModule(), new RepoModule(), new MigrationsModule(), new NetworkModule(),
          new CoroutineModule(), new GainModule(), wallApp);
    }
  }

  // Root component. It owns the providers for app-wide objects and the factory providers for the
  // three top-level injection targets. It passes itself to every subcomponent, which then reads
  // these fields directly instead of copying them.
  private static final class AppComponentImpl implements AppComponent {
    /**
     * These three fields are the values of the class-keyed maps used by dispatching injectors.
     * Each get() returns a new subcomponent factory rather than a cached one.
     */
    private Provider BaseActivitySubcomponentFactoryProvider;

    private Provider MainActivitySubcomponentFactoryProvider;

    private Provider DownloadReceiverSubcomponentFactoryProvider;

    /**
     * Wraps the WallApp passed to the builder so that other factories can take the application as
     * a provider dependency like any other.
     */
    private Provider wallAppProvider;

    /**
     * Cached client, read only by the repository factory in the shown code.
     */
    private Provider okHttpClientProvider;

    private Provider repositoryProvider;

    private Provider preferenceProvider;

    /**
     * Left uncached, unlike its neighbours: each get() asks the migrations module's factory for a
     * new migration object.
     */
    private Provider versionZeroMigrationProvider;

    private Provider exceptionHandlerProvider;

    private Provider adsProvider;

    private Provider changerTaskManagerProvider;

    private Provider filesRepositoryProvider;

    private Provider analyticsDownloadTimerProvider;

    /**
     * The anonymous providers in initialize need this reference to hand the enclosing component to
     * the factories they create, because inside them "this" is the provider.
     */
    private final AppComponentImpl appComponentImpl = this;

    /**
     * All setup happens in initialize, so the component is fully usable as soon as the constructor
     * returns.
     */
    private AppComponentImpl(AnalyticsModule analyticsModule, RepoModule repoModule,
        MigrationsModule migrationsModule, NetworkModule networkModule, CoroutineModule coroutineModule,
        GainModule gainModule, WallApp app) {
      initialize(analyticsModule, repoModule, migrationsModule, networkModule, coroutineModule, gainModule, app);
    }

    /**
     * Returns an immutable one-entry map from the Long key 0L to the migration provider itself,
     * not to a migration object. A caller calls get() on the value to obtain a migration, and
     * every such call yields a new one because the provider is uncached.
     */
    @Override
    public Map getVersionMigrations() {
      return Collections.singletonMap(0L, versionZeroMigrationProvider);
    }

    /**
     * Builds a new DispatchingAndroidInjector on each call over a freshly built three-entry class
     * map. The second, empty map means no string-keyed factories are registered. The injector
     * returned here holds factories for BaseActivity, MainActivity and DownloadReceiver only.
     */
    private DispatchingAndroidInjector createDispatchingInjector() {
      return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfFactory(), Collections.emptyMap());
    }

    /**
     * Assigns every provider field. Order matters: each factory create call captures the provider
     * values it is given at that moment, so a dependency assigned later would be captured as null.
     */
    private void initialize(AnalyticsModule analyticsModule, RepoModule repoModule,
        MigrationsModule migrationsModule, NetworkModule networkModule, CoroutineModule coroutineModule,
        GainModule gainModule, WallApp app) {
      // These three anonymous providers put off creating a subcomponent factory until a
      // dispatching injector looks up the matching class. Each lookup makes a new factory bound to
      // this component.
      this.BaseActivitySubcomponentFactoryProvider = new Provider() {
        @Override
        public AppModule_BaseActivity$Changer_v1_2_01_originRelease.BaseActivitySubcomponent.Factory get() {
          return new BaseActivitySubcomponentFactory(appComponentImpl);
        }
      };
      this.MainActivitySubcomponentFactoryProvider = new Provider() {
        @Override
        public AppModule_MainActivity$Changer_v1_2_01_originRelease.MainActivitySubcomponent.Factory get() {
          return new MainActivitySubcomponentFactory(appComponentImpl);
        }
      };
      this.DownloadReceiverSubcomponentFactoryProvider = new Provider() {
        @Override
        public AppModule_DownloadReceiver$Changer_v1_2_01_originRelease.DownloadReceiverSubcomponent.Factory get() {
          return new DownloadReceiverSubcomponentFactory(appComponentImpl);
        }
      };
      // Must come before the app-dependent providers below, all of which take wallAppProvider as
      // an argument.
      this.wallAppProvider = InstanceFactory.create(app);
      // DoubleCheck makes the wrapped factory run at most once. The first get() creates the client
      // under a lock, and later calls from any thread return that same object.
      this.okHttpClientProvider = DoubleCheck.provider(NetworkModule_OkHttpClient$Changer_v1_2_01_originReleaseFactory.create(networkModule));
      // Takes both wallAppProvider and okHttpClientProvider, which is why those two are assigned
      // first. The cached repository is therefore built with the one cached client.
      this.repositoryProvider = DoubleCheck.provider(RepoModule_Repository$Changer_v1_2_01_originReleaseFactory.create(repoModule, wallAppProvider, okHttpClientProvider));
      // Cached once per component, so WallApp, DownloadReceiver, MainActivity's Navigator and
      // every fragment receive the same Preference object.
      this.preferenceProvider = DoubleCheck.provider(Preference_Factory.create(wallAppProvider));
      // Example: two calls to getVersionMigrations().get(0L).get() produce two separate migration
      // objects.
      this.versionZeroMigrationProvider = MigrationsModule_ProvideVersion0Migration$Changer_v1_2_01_originReleaseFactory.create(migrationsModule);
      // One handler object, created on first use, is handed to MainActivity and to every fragment
      // that takes an exception handler.
      this.exceptionHandlerProvider = DoubleCheck.provider(CoroutineModule_CoroutineExceptionHandler$Changer_v1_2_01_originReleaseFactory.create(coroutineModule));
      // Ads, the task manager, the files repository and the download timer need only their module
      // and the application, so their order relative to each other is free. Each is cached for the
      // component's lifetime.
      this.adsProvider = DoubleCheck.provider(GainModule_ProvideAds$Changer_v1_2_01_originReleaseFactory.create(gainModule, wallAppProvider));
      this.changerTaskManagerProvider = DoubleCheck.provider(RepoModule_ChangerTaskManager$Changer_v1_2_01_originReleaseFactory.create(repoModule, wallAppProvider));
      this.filesRepositoryProvider = DoubleCheck.provider(RepoModule_FilesRepository$Changer_v1_2_01_originReleaseFactory.create(repoModule, wallAppProvider));
      this.analyticsDownloadTimerProvider = DoubleCheck.provider(AnalyticsModule_AnalyticsDownloadTimer$Changer_v1_2_01_originReleaseFactory.create(analyticsModule, wallAppProvider));
    }

    @Override
    public void inject(WallApp wallApp) {
      injectWallApp(wallApp);
    }

    /**
     * Sets the Android injector first, then the repository and the preference. If nothing has read
     * them yet, these get() calls are what create the cached client, repository and Preference, so
     * this injection carries their construction cost.
     */
    private WallApp injectWallApp(WallApp instance) {
      // A new dispatching injector is built here and stored on the instance. Lookups made through
      // the application then resolve through its three-entry map.
      DaggerApplication_MembersInjector.injectAndroidInjector(instance, createDispatchingInjector());
      WallApp_MembersInjector.injectRepository(instance, (Repository) repositoryProvider.get());
      WallApp_MembersInjector.injectPref(instance, (Preference) preferenceProvider.get());
      return instance;
    }

    /**
     * Capacity 3 matches the three put calls. The map lets a dispatching injector find a
     * subcomponent factory provider by the class of the object being injected. Example: a
     * MainActivity instance maps to MainActivitySubcomponentFactoryProvider.
     */
    private Map mapOfClassOfAndProviderOfFactory() {
      return MapBuilder.newMapBuilder(3).put(BaseActivity.class, BaseActivitySubcomponentFactoryProvider)
          .put(MainActivity.class, MainActivitySubcomponentFactoryProvider)
          .put(DownloadReceiver.class, DownloadReceiverSubcomponentFactoryProvider).build();
    }
  }

  // Injects a DownloadReceiver. It owns no providers and takes all four dependencies from the
  // root, so every receiver gets the same cached objects.
  private static final class DownloadReceiverSubcomponentImpl
      implements AppModule_DownloadReceiver$Changer_v1_2_01_originRelease.DownloadReceiverSubcomponent {
    private final DownloadReceiverSubcomponentImpl downloadReceiverSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    /**
     * The receiver argument is not stored; inject receives the instance again when it runs.
     */
    private DownloadReceiverSubcomponentImpl(AppComponentImpl appComponentImpl, DownloadReceiver arg) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public void inject(DownloadReceiver arg) {
      injectDownloadReceiver(arg);
    }

    /**
     * Each cast is needed because the root's provider fields are raw. Every get() returns the
     * root's cached instance and creates it on first use. Example: the timer passed here is the
     * same object for the first receiver and for every later one.
     */
    private DownloadReceiver injectDownloadReceiver(DownloadReceiver instance) {
      DownloadReceiver_MembersInjector.injectRepository(instance, (Repository) appComponentImpl.repositoryProvider.get());
      DownloadReceiver_MembersInjector.injectPrefs(instance, (Preference) appComponentImpl.preferenceProvider.get());
      DownloadReceiver_MembersInjector.injectAnalyticsDownloadTimer(instance,
          (AnalyticsDownloadTimer) appComponentImpl.analyticsDownloadTimerProvider.get());
      DownloadReceiver_MembersInjector.injectChangerTaskManager(instance,
          (ChangerTaskManager) appComponentImpl.changerTaskManagerProvider.get());
      return instance;
    }
  }

  // Subcomponent made anew for each MainActivity passed to its factory. It caches three
  // activity-level objects and offers fragment factory providers. Each fragment subcomponent it
  // spawns reads its providers through a back reference.
  private static final class MainActivitySubcomponentImpl
      implements AppModule_MainActivity$Changer_v1_2_01_originRelease.MainActivitySubcomponent {
    /**
     * Seven fragment factory providers in total. Each one produces, on every get(), a new fragment
     * subcomponent factory bound to this activity subcomponent.
     */
    private Provider CategoryFeedFragmentSubcomponentFactoryProvider;

    private Provider InformationFragmentSubcomponentFactoryProvider;

    private Provider ChangerPagerFragmentSubcomponentFactoryProvider;

    private Provider ChangerCategoriesFragmentSubcomponentFactoryProvider;

    private Provider CollectionFragmentSubcomponentFactoryProvider;

    private Provider CollectionFeedFragmentSubcomponentFactoryProvider;

    private Provider ChangerCollectionsFragmentSubcomponentFactoryProvider;

    /**
     * Cached per activity subcomponent. The activity and every fragment created through it share
     * one Navigator, while a second MainActivity subcomponent gets another one.
     */
    private Provider navigatorProvider;

    private Provider sideMenuInteractorProvider;

    private Provider fullscreenManagerProvider;

    /**
     * Lets the anonymous providers in initialize pass this subcomponent on, since inside them
     * "this" is the provider.
     */
    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    /**
     * The activity argument goes to initialize, which never reads it; only the back reference to
     * the root is kept.
     */
    private MainActivitySubcomponentImpl(AppComponentImpl appComponentImpl, MainActivity activity) {
      this.appComponentImpl = appComponentImpl;
      initialize(activity);
    }

    /**
     * Called once for the activity and once per fragment injection, so each fragment gets its own
     * injector instance built over an identical ten-entry map.
     */
    private DispatchingAndroidInjector createDispatchingInjector() {
      return DispatchingAndroidInjector_Factory.newInstance(mapOfClassOfAndProviderOfFactory(), Collections.emptyMap());
    }

    /**
     * Ten entries: the root's three top-level factory providers plus this subcomponent's seven
     * fragment ones. A fragment class can therefore be dispatched here while activity and receiver
     * classes still resolve to the root's factories. Example: injecting a CollectionFragment looks
     * up CollectionFragment.class and gets CollectionFragmentSubcomponentFactoryProvider.
     */
    private Map mapOfClassOfAndProviderOfFactory() {
      return MapBuilder.newMapBuilder(10).put(BaseActivity.class, appComponentImpl.BaseActivitySubcomponentFactoryProvider)
          .put(MainActivity.class, appComponentImpl.MainActivitySubcomponentFactoryProvider)
          .put(DownloadReceiver.class, appComponentImpl.DownloadReceiverSubcomponentFactoryProvider)
          .put(CategoryFeedFragment.class, CategoryFeedFragmentSubcomponentFactoryProvider)
          .put(InformationFragment.class, InformationFragmentSubcomponentFactoryProvider)
          .put(ChangerPagerFragment.class, ChangerPagerFragmentSubcomponentFactoryProvider)
          .put(ChangerCategoriesFragment.class, ChangerCategoriesFragmentSubcomponentFactoryProvider)
          .put(CollectionFragment.class, CollectionFragmentSubcomponentFactoryProvider)
          .put(CollectionFeedFragment.class, CollectionFeedFragmentSubcomponentFactoryProvider)
          .put(ChangerCollectionsFragment.class, ChangerCollectionsFragmentSubcomponentFactoryProvider).build();
    }

    /**
     * Fragment providers are assigned first and then the three cached objects. The Navigator needs
     * the root's application and preference providers, which already exist because the root
     * finishes initialize in its constructor before any factory can reach this class.
     */
    private void initialize(MainActivity activity) {
      this.CategoryFeedFragmentSubcomponentFactoryProvider = new Provider() {
        @Override
        public MainActivityModuleCore_CategoryFeedFragment$Changer_v1_2_01_originRelease.CategoryFeedFragmentSubcomponent.Factory get() {
          return new CategoryFeedFragmentSubcomponentFactory(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      this.InformationFragmentSubcomponentFactoryProvider = new Provider() {
        @Override
        public MainActivityModuleCore_InformationFragment$Changer_v1_2_01_originRelease.InformationFragmentSubcomponent.Factory get() {
          return new InformationFragmentSubcomponentFactory(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      this.ChangerPagerFragmentSubcomponentFactoryProvider = new Provider() {
        @Override
        public MainActivityModuleCore_ChangerPagerFragment$Changer_v1_2_01_originRelease.ChangerPagerFragmentSubcomponent.Factory get() {
          return new ChangerPagerFragmentSubcomponentFactory(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      this.ChangerCategoriesFragmentSubcomponentFactoryProvider = new Provider() {
        @Override
        public MainActivityModuleCore_ChangerCategoriesFragment$Changer_v1_2_01_originRelease.ChangerCategoriesFragmentSubcomponent.Factory get() {
          return new ChangerCategoriesFragmentSubcomponentFactory(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      this.CollectionFragmentSubcomponentFactoryProvider = new Provider() {
        @Override
        public MainActivityModuleCore_CollectionFragment$Changer_v1_2_01_originRelease.CollectionFragmentSubcomponent.Factory get() {
          return new CollectionFragmentSubcomponentFactory(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      this.CollectionFeedFragmentSubcomponentFactoryProvider = new Provider() {
        @Override
        public MainActivityModuleCore_CollectionFeedFragment$Changer_v1_2_01_originRelease.CollectionFeedFragmentSubcomponent.Factory get() {
          return new CollectionFeedFragmentSubcomponentFactory(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      this.ChangerCollectionsFragmentSubcomponentFactoryProvider = new Provider() {
        @Override
        public MainActivityModuleCore_ChangerCollectionsFragment$Changer_v1_2_01_originRelease.ChangerCollectionsFragmentSubcomponent.Factory get() {
          return new ChangerCollectionsFragmentSubcomponentFactory(appComponentImpl, mainActivitySubcomponentImpl);
        }
      };
      // The Navigator is built with the shared application and the shared Preference, so its
      // preference state matches what the fragments see.
      this.navigatorProvider = DoubleCheck.provider(Navigator_Factory.create(appComponentImpl.wallAppProvider, appComponentImpl.preferenceProvider));
      // SideMenuInteractor and FullscreenManager take no dependencies; DoubleCheck still limits
      // each to one instance per activity subcomponent.
      this.sideMenuInteractorProvider = DoubleCheck.provider(SideMenuInteractor_Factory.create());
      this.fullscreenManagerProvider = DoubleCheck.provider(FullscreenManager_Factory.create());
    }

    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

    /**
     * The activity's Android injector is this subcomponent's own ten-entry injector, so the
     * fragments it hosts resolve here. The three activity-level objects come from this
     * subcomponent and the repository, handler and ads come from the root.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, createDispatchingInjector());
      MainActivity_MembersInjector.injectNavigator(instance, (Navigator) navigatorProvider.get());
      MainActivity_MembersInjector.injectSideMenuInteractor(instance, (SideMenuInteractor) sideMenuInteractorProvider.get());
      MainActivity_MembersInjector.injectFullscreenManager(instance, (FullscreenManager) fullscreenManagerProvider.get());
      MainActivity_MembersInjector.injectRepository(instance, (Repository) appComponentImpl.repositoryProvider.get());
      MainActivity_MembersInjector.injectExHandler(instance,
          (CoroutineExceptionHandler) appComponentImpl.exceptionHandlerProvider.get());
      MainActivity_MembersInjector.injectAds(instance, (Ads) appComponentImpl.adsProvider.get());
      return instance;
    }
  }

  // Injects a ChangerCollectionsFragment. One instance is made per create call, and its cached
  // view model lives as long as this subcomponent.
  private static final class ChangerCollectionsFragmentSubcomponentImpl
      implements MainActivityModuleCore_ChangerCollectionsFragment$Changer_v1_2_01_originRelease.ChangerCollectionsFragmentSubcomponent {
    /**
     * Holds one view model per subcomponent, built around the root's shared repository.
     */
    private Provider changerCollectionsViewModelProvider;

    private final ChangerCollectionsFragmentSubcomponentImpl changerCollectionsFragmentSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * The fragment argument is passed on to initialize, which does not read it.
     */
    private ChangerCollectionsFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl,
        ChangerCollectionsFragment arg) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
      initialize(arg);
    }

    private void initialize(ChangerCollectionsFragment arg) {
      this.changerCollectionsViewModelProvider = DoubleCheck.provider(ChangerCollectionsViewModel_Factory.create(appComponentImpl.repositoryProvider));
    }

    @Override
    public void inject(ChangerCollectionsFragment arg) {
      injectChangerCollectionsFragment(arg);
    }

    /**
     * The Android injector comes from the activity subcomponent, not from a fragment-level map, so
     * any lookup made through this fragment resolves through the activity's ten-entry map.
     */
    private ChangerCollectionsFragment injectChangerCollectionsFragment(
        ChangerCollectionsFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, mainActivitySubcomponentImpl.createDispatchingInjector());
      BaseFragment_MembersInjector.injectPrefs(instance, (Preference) appComponentImpl.preferenceProvider.get());
      ChangerCollectionsFragment_MembersInjector.injectViewModel(instance, (ChangerCollectionsViewModel) changerCollectionsViewModelProvider.get());
      ChangerCollectionsFragment_MembersInjector.injectExHandler(instance, (CoroutineExceptionHandler) appComponentImpl.exceptionHandlerProvider.get());
      ChangerCollectionsFragment_MembersInjector.injectNavigator(instance, (Navigator) mainActivitySubcomponentImpl.navigatorProvider.get());
      return instance;
    }
  }

  // Same shape as the other fragment subcomponents, except that its view model also depends on the
  // activity's Navigator.
  private static final class CollectionFeedFragmentSubcomponentImpl
      implements MainActivityModuleCore_CollectionFeedFragment$Changer_v1_2_01_originRelease.CollectionFeedFragmentSubcomponent {
    private Provider collectionFeedViewModelProvider;

    private final CollectionFeedFragmentSubcomponentImpl collectionFeedFragmentSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    private CollectionFeedFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl,
        CollectionFeedFragment arg) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
      initialize(arg);
    }

    private void initialize(CollectionFeedFragment arg) {
      // Takes mainActivitySubcomponentImpl.navigatorProvider, so the view model and the fragment's
      // injected navigator are the same Navigator object.
      this.collectionFeedViewModelProvider = DoubleCheck.provider(CollectionFeedViewModel_Factory.create(appComponentImpl.repositoryProvider, mainActivitySubcomponentImpl.navigatorProvider));
    }

    @Override
    public void inject(CollectionFeedFragment arg) {
      injectCollectionFeedFragment(arg);
    }

    private CollectionFeedFragment injectCollectionFeedFragment(CollectionFeedFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, mainActivitySubcomponentImpl.createDispatchingInjector());
      BaseFragment_MembersInjector.injectPrefs(instance, (Preference) appComponentImpl.preferenceProvider.get());
      CollectionFeedFragment_MembersInjector.injectViewModel(instance, (CollectionFeedViewModel) collectionFeedViewModelProvider.get());
      CollectionFeedFragment_MembersInjector.injectExHandler(instance, (CoroutineExceptionHandler) appComponentImpl.exceptionHandlerProvider.get());
      CollectionFeedFragment_MembersInjector.injectNavigator(instance, (Navigator) mainActivitySubcomponentImpl.navigatorProvider.get());
      return instance;
    }
  }

  // Injects a CollectionFragment, which takes the repository and the ads object directly in
  // addition to its view model.
  private static final class CollectionFragmentSubcomponentImpl
      implements MainActivityModuleCore_CollectionFragment$Changer_v1_2_01_originRelease.CollectionFragmentSubcomponent {
    private Provider collectionViewModelProvider;

    private final CollectionFragmentSubcomponentImpl collectionFragmentSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    private CollectionFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl,
        CollectionFragment arg) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
      initialize(arg);
    }

    private void initialize(CollectionFragment arg) {
      // The view model pairs the shared repository with the root's files repository, both cached
      // at app level.
      this.collectionViewModelProvider = DoubleCheck.provider(CollectionViewModel_Factory.create(appComponentImpl.repositoryProvider, appComponentImpl.filesRepositoryProvider));
    }

    @Override
    public void inject(CollectionFragment arg) {
      injectCollectionFragment(arg);
    }

    /**
     * Preference is set twice, once through the base fragment's member and once through this
     * fragment's own. Both get() calls return the root's single cached object. The repository
     * passed here is also the one the view model holds.
     */
    private CollectionFragment injectCollectionFragment(CollectionFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, mainActivitySubcomponentImpl.createDispatchingInjector());
      BaseFragment_MembersInjector.injectPrefs(instance, (Preference) appComponentImpl.preferenceProvider.get());
      CollectionFragment_MembersInjector.injectViewModel(instance, (CollectionViewModel) collectionViewModelProvider.get());
      CollectionFragment_MembersInjector.injectRepository(instance, (Repository) appComponentImpl.repositoryProvider.get());
      CollectionFragment_MembersInjector.injectPreference(instance, (Preference) appComponentImpl.preferenceProvider.get());
      CollectionFragment_MembersInjector.injectExHandler(instance, (CoroutineExceptionHandler) appComponentImpl.exceptionHandlerProvider.get());
      CollectionFragment_MembersInjector.injectNavigator(instance, (Navigator) mainActivitySubcomponentImpl.navigatorProvider.get());
      CollectionFragment_MembersInjector.injectAds(instance, (Ads) appComponentImpl.adsProvider.get());
      return instance;
    }
  }

  // Injects a ChangerCategoriesFragment; its view model combines the repository with the app-wide
  // task manager.
  private static final class ChangerCategoriesFragmentSubcomponentImpl
      implements MainActivityModuleCore_ChangerCategoriesFragment$Changer_v1_2_01_originRelease.ChangerCategoriesFragmentSubcomponent {
    private Provider changerCategoriesViewModelProvider;

    private final ChangerCategoriesFragmentSubcomponentImpl changerCategoriesFragmentSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    private ChangerCategoriesFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl,
        ChangerCategoriesFragment arg) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
      initialize(arg);
    }

    private void initialize(ChangerCategoriesFragment arg) {
      // The same ChangerTaskManager instance also reaches DownloadReceiver and the category feed
      // view model, since all of them read the root's cached provider.
      this.changerCategoriesViewModelProvider = DoubleCheck.provider(ChangerCategoriesViewModel_Factory.create(appComponentImpl.repositoryProvider, appComponentImpl.changerTaskManagerProvider));
    }

    @Override
    public void inject(ChangerCategoriesFragment arg) {
      injectChangerCategoriesFragment(arg);
    }

    /**
     * Sets the injector, Preference, view model, exception handler and Navigator, and no ads
     * object.
     */
    private ChangerCategoriesFragment injectChangerCategoriesFragment(
        ChangerCategoriesFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, mainActivitySubcomponentImpl.createDispatchingInjector());
      BaseFragment_MembersInjector.injectPrefs(instance, (Preference) appComponentImpl.preferenceProvider.get());
      ChangerCategoriesFragment_MembersInjector.injectViewModel(instance, (ChangerCategoriesViewModel) changerCategoriesViewModelProvider.get());
      ChangerCategoriesFragment_MembersInjector.injectExHandler(instance, (CoroutineExceptionHandler) appComponentImpl.exceptionHandlerProvider.get());
      ChangerCategoriesFragment_MembersInjector.injectNavigator(instance, (Navigator) mainActivitySubcomponentImpl.navigatorProvider.get());
      return instance;
    }
  }

  // Injects a ChangerPagerFragment; its view model needs only the repository.
  private static final class ChangerPagerFragmentSubcomponentImpl
      implements MainActivityModuleCore_ChangerPagerFragment$Changer_v1_2_01_originRelease.ChangerPagerFragmentSubcomponent {
    private Provider changerPagerViewModelProvider;

    private final ChangerPagerFragmentSubcomponentImpl changerPagerFragmentSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    private ChangerPagerFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl,
        ChangerPagerFragment arg) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
      initialize(arg);
    }

    private void initialize(ChangerPagerFragment arg) {
      // Cached here, so repeated get() calls within this subcomponent, such as the one in inject,
      // return one view model.
      this.changerPagerViewModelProvider = DoubleCheck.provider(ChangerPagerViewModel_Factory.create(appComponentImpl.repositoryProvider));
    }

    @Override
    public void inject(ChangerPagerFragment arg) {
      injectChangerPagerFragment(arg);
    }

    /**
     * Besides the members every fragment here receives, this fragment also gets the app-wide Ads
     * object.
     */
    private ChangerPagerFragment injectChangerPagerFragment(ChangerPagerFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, mainActivitySubcomponentImpl.createDispatchingInjector());
      BaseFragment_MembersInjector.injectPrefs(instance, (Preference) appComponentImpl.preferenceProvider.get());
      ChangerPagerFragment_MembersInjector.injectViewModel(instance, (ChangerPagerViewModel) changerPagerViewModelProvider.get());
      ChangerPagerFragment_MembersInjector.injectExHandler(instance, (CoroutineExceptionHandler) appComponentImpl.exceptionHandlerProvider.get());
      ChangerPagerFragment_MembersInjector.injectNavigator(instance, (Navigator) mainActivitySubcomponentImpl.navigatorProvider.get());
      ChangerPagerFragment_MembersInjector.injectAds(instance, (Ads) appComponentImpl.adsProvider.get());
      return instance;
    }
  }

  // Has no view model and so no initialize step. Injection sets only the Android injector, the
  // Preference and the Navigator.
  private static final class InformationFragmentSubcomponentImpl
      implements MainActivityModuleCore_InformationFragment$Changer_v1_2_01_originRelease.InformationFragmentSubcomponent {
    private final InformationFragmentSubcomponentImpl informationFragmentSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    /**
     * Both back references are kept because inject reads the activity's injector and Navigator and
     * the root's Preference.
     */
    private InformationFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl,
        InformationFragment arg) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    @Override
    public void inject(InformationFragment arg) {
      injectInformationFragment(arg);
    }

    private InformationFragment injectInformationFragment(InformationFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, mainActivitySubcomponentImpl.createDispatchingInjector());
      BaseFragment_MembersInjector.injectPrefs(instance, (Preference) appComponentImpl.preferenceProvider.get());
      // The Navigator is the activity subcomponent's cached instance, the same one its sibling
      // fragments receive.
      InformationFragment_MembersInjector.injectNavigator(instance, (Navigator) mainActivitySubcomponentImpl.navigatorProvider.get());
      return instance;
    }
  }

  // Injects a CategoryFeedFragment; its view model has three dependencies, two app-wide and one
  // from the activity.
  private static final class CategoryFeedFragmentSubcomponentImpl
      implements MainActivityModuleCore_CategoryFeedFragment$Changer_v1_2_01_originRelease.CategoryFeedFragmentSubcomponent {
    private Provider categoryFeedViewModelProvider;

    private final CategoryFeedFragmentSubcomponentImpl categoryFeedFragmentSubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    private CategoryFeedFragmentSubcomponentImpl(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl,
        CategoryFeedFragment arg) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
      initialize(arg);
    }

    private void initialize(CategoryFeedFragment arg) {
      // Because the fields are raw, the compiler does not check that each provider fits its
      // parameter position. The order repository, Navigator, task manager must therefore be kept
      // by hand.
      this.categoryFeedViewModelProvider = DoubleCheck.provider(CategoryFeedViewModel_Factory.create(appComponentImpl.repositoryProvider, mainActivitySubcomponentImpl.navigatorProvider, appComponentImpl.changerTaskManagerProvider));
    }

    @Override
    public void inject(CategoryFeedFragment arg) {
      injectCategoryFeedFragment(arg);
    }

    /**
     * Same member order as the other fragments: injector, Preference, view model, handler,
     * Navigator, then the app-wide Ads.
     */
    private CategoryFeedFragment injectCategoryFeedFragment(CategoryFeedFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(instance, mainActivitySubcomponentImpl.createDispatchingInjector());
      BaseFragment_MembersInjector.injectPrefs(instance, (Preference) appComponentImpl.preferenceProvider.get());
      CategoryFeedFragment_MembersInjector.injectViewModel(instance, (CategoryFeedViewModel) categoryFeedViewModelProvider.get());
      CategoryFeedFragment_MembersInjector.injectExHandler(instance, (CoroutineExceptionHandler) appComponentImpl.exceptionHandlerProvider.get());
      CategoryFeedFragment_MembersInjector.injectNavigator(instance, (Navigator) mainActivitySubcomponentImpl.navigatorProvider.get());
      CategoryFeedFragment_MembersInjector.injectAds(instance, (Ads) appComponentImpl.adsProvider.get());
      return instance;
    }
  }

  // Injects a BaseActivity with only an Android injector taken from the root. Its map therefore
  // holds the three top-level classes and no fragment classes.
  private static final class BaseActivitySubcomponentImpl
      implements AppModule_BaseActivity$Changer_v1_2_01_originRelease.BaseActivitySubcomponent {
    private final BaseActivitySubcomponentImpl baseActivitySubcomponentImpl = this;

    private final AppComponentImpl appComponentImpl;

    /**
     * The activity argument is not stored; inject receives it again.
     */
    private BaseActivitySubcomponentImpl(AppComponentImpl appComponentImpl, BaseActivity activity) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public void inject(BaseActivity activity) {
      injectBaseActivity(activity);
    }

    private BaseActivity injectBaseActivity(BaseActivity instance) {
      DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, appComponentImpl.createDispatchingInjector());
      return instance;
    }
  }

  // The root's provider makes a new one on each lookup. create rejects a null receiver with a
  // NullPointerException, then returns a new subcomponent, so each receiver injection gets its
  // own.
  private static final class DownloadReceiverSubcomponentFactory
      implements AppModule_DownloadReceiver$Changer_v1_2_01_originRelease.DownloadReceiverSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private DownloadReceiverSubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public AppModule_DownloadReceiver$Changer_v1_2_01_originRelease.DownloadReceiverSubcomponent create(DownloadReceiver instance) {
      Preconditions.checkNotNull(instance);
      return new DownloadReceiverSubcomponentImpl(appComponentImpl, instance);
    }
  }

  // Fragment factories carry both the root and the activity subcomponent, so the fragment
  // subcomponent they create reads the providers of the activity that made this factory.
  private static final class ChangerCollectionsFragmentSubcomponentFactory
      implements MainActivityModuleCore_ChangerCollectionsFragment$Changer_v1_2_01_originRelease.ChangerCollectionsFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    private ChangerCollectionsFragmentSubcomponentFactory(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    @Override
    public MainActivityModuleCore_ChangerCollectionsFragment$Changer_v1_2_01_originRelease.ChangerCollectionsFragmentSubcomponent create(ChangerCollectionsFragment instance) {
      // A null fragment stops here with a NullPointerException before any subcomponent or view
      // model is built.
      Preconditions.checkNotNull(instance);
      return new ChangerCollectionsFragmentSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, instance);
    }
  }

  // Bound to one activity subcomponent, so the view model it leads to shares that activity's
  // Navigator.
  private static final class CollectionFeedFragmentSubcomponentFactory
      implements MainActivityModuleCore_CollectionFeedFragment$Changer_v1_2_01_originRelease.CollectionFeedFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    private CollectionFeedFragmentSubcomponentFactory(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    @Override
    public MainActivityModuleCore_CollectionFeedFragment$Changer_v1_2_01_originRelease.CollectionFeedFragmentSubcomponent create(CollectionFeedFragment instance) {
      Preconditions.checkNotNull(instance);
      return new CollectionFeedFragmentSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, instance);
    }
  }

  // Each create call leads to a new CollectionFragmentSubcomponentImpl and therefore a new
  // CollectionViewModel.
  private static final class CollectionFragmentSubcomponentFactory
      implements MainActivityModuleCore_CollectionFragment$Changer_v1_2_01_originRelease.CollectionFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    private CollectionFragmentSubcomponentFactory(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    @Override
    public MainActivityModuleCore_CollectionFragment$Changer_v1_2_01_originRelease.CollectionFragmentSubcomponent create(CollectionFragment instance) {
      Preconditions.checkNotNull(instance);
      return new CollectionFragmentSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, instance);
    }
  }

  // Each subcomponent it creates caches its own view model, while the task manager stays the
  // root's single instance.
  private static final class ChangerCategoriesFragmentSubcomponentFactory
      implements MainActivityModuleCore_ChangerCategoriesFragment$Changer_v1_2_01_originRelease.ChangerCategoriesFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    private ChangerCategoriesFragmentSubcomponentFactory(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    @Override
    public MainActivityModuleCore_ChangerCategoriesFragment$Changer_v1_2_01_originRelease.ChangerCategoriesFragmentSubcomponent create(ChangerCategoriesFragment instance) {
      Preconditions.checkNotNull(instance);
      return new ChangerCategoriesFragmentSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, instance);
    }
  }

  // Null check first, then a new subcomponent whose view model is built on first use.
  private static final class ChangerPagerFragmentSubcomponentFactory
      implements MainActivityModuleCore_ChangerPagerFragment$Changer_v1_2_01_originRelease.ChangerPagerFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    private ChangerPagerFragmentSubcomponentFactory(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    @Override
    public MainActivityModuleCore_ChangerPagerFragment$Changer_v1_2_01_originRelease.ChangerPagerFragmentSubcomponent create(ChangerPagerFragment instance) {
      Preconditions.checkNotNull(instance);
      return new ChangerPagerFragmentSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, instance);
    }
  }

  // The subcomponent it returns has no providers of its own, so creating it costs only two field
  // assignments.
  private static final class InformationFragmentSubcomponentFactory
      implements MainActivityModuleCore_InformationFragment$Changer_v1_2_01_originRelease.InformationFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    private InformationFragmentSubcomponentFactory(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    @Override
    public MainActivityModuleCore_InformationFragment$Changer_v1_2_01_originRelease.InformationFragmentSubcomponent create(InformationFragment instance) {
      Preconditions.checkNotNull(instance);
      return new InformationFragmentSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, instance);
    }
  }

  // Passes both back references, since the category feed view model needs providers from each
  // scope.
  private static final class CategoryFeedFragmentSubcomponentFactory
      implements MainActivityModuleCore_CategoryFeedFragment$Changer_v1_2_01_originRelease.CategoryFeedFragmentSubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private final MainActivitySubcomponentImpl mainActivitySubcomponentImpl;

    private CategoryFeedFragmentSubcomponentFactory(AppComponentImpl appComponentImpl,
        MainActivitySubcomponentImpl mainActivitySubcomponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.mainActivitySubcomponentImpl = mainActivitySubcomponentImpl;
    }

    @Override
    public MainActivityModuleCore_CategoryFeedFragment$Changer_v1_2_01_originRelease.CategoryFeedFragmentSubcomponent create(CategoryFeedFragment instance) {
      Preconditions.checkNotNull(instance);
      return new CategoryFeedFragmentSubcomponentImpl(appComponentImpl, mainActivitySubcomponentImpl, instance);
    }
  }

  // Each create call builds a new MainActivitySubcomponentImpl, which runs its initialize and so
  // starts with empty caches for Navigator, SideMenuInteractor and FullscreenManager.
  private static final class MainActivitySubcomponentFactory
      implements AppModule_MainActivity$Changer_v1_2_01_originRelease.MainActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private MainActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public AppModule_MainActivity$Changer_v1_2_01_originRelease.MainActivitySubcomponent create(MainActivity instance) {
      Preconditions.checkNotNull(instance);
      return new MainActivitySubcomponentImpl(appComponentImpl, instance);
    }
  }

  // Holds only the root, since a BaseActivity subcomponent reads nothing from any activity-level
  // scope.
  private static final class BaseActivitySubcomponentFactory
      implements AppModule_BaseActivity$Changer_v1_2_01_originRelease.BaseActivitySubcomponent.Factory {
    private final AppComponentImpl appComponentImpl;

    private BaseActivitySubcomponentFactory(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public AppModule_BaseActivity$Changer_v1_2_01_originRelease.BaseActivitySubcomponent create(BaseActivity instance) {
      Preconditions.checkNotNull(instance);
      return new BaseActivitySubcomponentImpl(appComponentImpl, instance);
    }
  }
}
