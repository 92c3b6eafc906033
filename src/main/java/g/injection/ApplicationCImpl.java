/*
 * Builds a tree of dependency components: the application component hands out retained components,
 * each retained component hands out activity components, and each activity component hands out
 * fragment components and a view-model factory. Every child is made by a small builder that holds
 * references to its parents, so all levels reach the same application component. The retained
 * component caches one lifecycle object. Most real work is in view-model creation: the activity's
 * factory registers three view-model keys, and a view-model component maps those same keys to
 * providers that build each view model with a freshly made StoreApi client and a new
 * MainRepository.
 */
package g.injection;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.google.gson.GsonBuilder;
import com.elmerio.AppConfige;
import com.elmerio.controller.activities.mainActivity.MainActivity;
import com.elmerio.controller.activities.mainRestaurantActivity.MainRestaurantActivity;
import com.elmerio.controller.activities.splashActivity.SplashActivity;
import com.elmerio.controller.activities.splashActivity.SplashViewModel;
import com.elmerio.controller.fragments.sub.allComments.AllCommentsFragment;
import com.elmerio.controller.fragments.sub.allComments.AllCommentsViewModel;
import com.elmerio.controller.fragments.sub.brands.BrandsFragment;
import com.elmerio.controller.fragments.sub.brands.BrandsViewModel;

import com.elmerio.model.singleton.AppSettingsHolder;
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;

import app.api.StoreApi;
import app.network.HeaderInterceptor;
import app.network.MainRepository;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.MemoizedSentinel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.inject.Provider;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Root component; it keeps the context module and hands itself to every builder it creates.
 */
public final class ApplicationCImpl extends ApplicationComponentBase {
  /**
   * Source of the application context; read in getHiltInternalFactoryFactory to obtain the
   * Application.
   */
  public final ApplicationContextModule applicationContextModule;

  public final ApplicationCImpl applicationCImpl = this;

  public ApplicationCImpl(ApplicationContextModule applicationContextModuleParam) {
    this.applicationContextModule = applicationContextModuleParam;
  }

  /**
   * Called from BaseAppApplication.onCreate; it makes no changes to the application.
   */
  @Override
  public void configure(AppConfige app) {
  }

  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    // A new builder on every call, and each one yields a separate retained component.
    return new ActivityRetainedCBuilder(applicationCImpl);
  }

  public static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    public final ApplicationCImpl applicationCImpl;

    public ActivityRetainedCBuilder(ApplicationCImpl applicationCImpl) {
    this.applicationCImpl = applicationCImpl;
    }

    @Override
    public ActivityRetainedComponent build() {
      return new ActivityRetainedCImpl(applicationCImpl);
    }
  }

  /**
   * Retained-scope component; its single cached lifecycle object is shared by every activity
   * component built from it.
   */
  public static final class ActivityRetainedCImpl extends ActivityRetainedComponentBase {
    public final ApplicationCImpl applicationCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Starts as the MemoizedSentinel; replaced once by the real lifecycle object.
     */
    public volatile Object componentCache = new MemoizedSentinel();

    public ActivityRetainedCImpl(ApplicationCImpl applicationCImpl) {
    this.applicationCImpl = applicationCImpl;
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each call returns a fresh builder; the caller must set the activity before build, or null
      // is passed on.
      return new ActivityCBuilder(applicationCImpl, activityRetainedCImpl);
    }

    // Creates the retained lifecycle once, guarded by double-checked locking on the sentinel.
    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // One volatile read on the fast path; once the real lifecycle is stored, no lock is taken.
      Object local = componentCache;
      if (local instanceof MemoizedSentinel) {
        // Locks on the sentinel itself, which every waiting thread saw, then rereads because
        // another thread may have stored the lifecycle while this one waited.
        synchronized (local) {
          local = componentCache;
          if (local instanceof MemoizedSentinel) {
            local = ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
            // componentCache was just seen as the sentinel under the lock, so this check passes;
            // it throws only if a different instance had already been stored.
            DoubleCheck.reentrantCheck(componentCache, local);
            componentCache = local;
          }
        }
      }
      // Either the cached lifecycle or the one just created, so every call after the first returns
      // the same object.
      return (ActivityRetainedLifecycle) local;
    }

    /**
     * Collects the activity for one ActivityCImpl; both parent components are fixed at
     * construction.
     */
    public static final class ActivityCBuilder implements ActivityComponentBuilder {
      public final ApplicationCImpl applicationCImpl;

      public final ActivityRetainedCImpl activityRetainedCImpl;

      public Activity activity;

      public ActivityCBuilder(ApplicationCImpl applicationCImpl,
          ActivityRetainedCImpl activityRetainedCImpl) {
      this.applicationCImpl = applicationCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      }

      @Override
      public ActivityCBuilder activity(Activity activity) {
        // Returns this so the activity and build calls can be chained.
        this.activity = activity;
        return this;
      }

      @Override
      public ActivityComponent build() {
        return new ActivityCImpl(applicationCImpl, activityRetainedCImpl, activity);
      }
    }

    /**
     * Collects the SavedStateHandle for one ViewModelCImpl, with both parent components fixed at
     * construction.
     */
    public static final class ViewModelCBuilder implements ViewModelComponentBuilder {
      public final ApplicationCImpl applicationCImpl;

      public final ActivityRetainedCImpl activityRetainedCImpl;

      public SavedStateHandle savedStateHandle;

      public ViewModelCBuilder(ApplicationCImpl applicationCImpl,
          ActivityRetainedCImpl activityRetainedCImpl) {
      this.applicationCImpl = applicationCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      }

      @Override
      public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
        this.savedStateHandle = handle;
        return this;
      }

      @Override
      public ViewModelComponent build() {
        // If savedStateHandle was never set, null is passed; ViewModelCImpl does not store the
        // handle, so none of the three view models receives it.
        return new ViewModelCImpl(applicationCImpl, activityRetainedCImpl, savedStateHandle);
      }
    }

    /**
     * Activity-scope component; it keeps its two parents so its fragment builders and view-model
     * factory reach the same application and retained components.
     */
    public static final class ActivityCImpl extends ActivityComponentBase {
      public final ApplicationCImpl applicationCImpl;

      public final ActivityRetainedCImpl activityRetainedCImpl;

      public final ActivityCImpl activityCImpl = this;

      /**
       * activityParam is not stored, so nothing built by this component depends on the activity.
       */
      public ActivityCImpl(ApplicationCImpl applicationCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
        this.applicationCImpl = applicationCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;


      }

      @Override
      public void injectMainRestaurantActivity(MainRestaurantActivity arg0) {
      }

      @Override
      public void inject(MainActivity arg0) {
      }

      @Override
      public FragmentComponentBuilder fragmentComponentBuilder() {
        // A new fragment builder per call, carrying this activity component as the fragments'
        // parent.
        return new FragmentCBuilder(applicationCImpl, activityRetainedCImpl, activityCImpl);
      }

      @Override
      public void injectSplashActivity(SplashActivity arg0) {
      }

      /**
       * Builds a new factory on every call, from the Application, the set of view-model keys and a
       * builder for view-model components.
       */
      @Override
      public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Takes the module's context and casts its application context to Application; a context
        // that is not an Application would throw ClassCastException.
        Application application = (Application) ApplicationContextModule_ProvideContextFactory.provideContext(applicationCImpl.applicationContextModule).getApplicationContext();
        // Throws NullPointerException with this message when no application context is returned.
        Objects.requireNonNull(application, "Cannot return null from a non-@Nullable @Provides method");
        // These keys must be kept in step with the keys put into getHiltViewModelMap, one for each
        // view model.
        ArrayList<String> viewModelKeys = new ArrayList<>(3);
        viewModelKeys.add("com.elmerio.controller.fragments.sub.allComments.AllCommentsViewModel");
        viewModelKeys.add("com.elmerio.controller.fragments.sub.brands.BrandsViewModel");
        viewModelKeys.add("com.elmerio.controller.activities.splashActivity.SplashViewModel");
        // Picks a set form by key count: none gives the empty set, one a singleton, more an
        // unmodifiable HashSet; here the three keys take the last branch.
        Set<String> keySet = viewModelKeys.isEmpty() ? Collections.emptySet()
            : viewModelKeys.size() == 1 ? Collections.singleton(viewModelKeys.get(0))
            : Collections.unmodifiableSet(new HashSet<>(viewModelKeys));
        // Lets the factory build ViewModelCImpl instances that share this activity's application
        // and retained components.
        ViewModelCBuilder viewModelCBuilder = new ViewModelCBuilder(applicationCImpl, activityRetainedCImpl);
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(application, keySet, viewModelCBuilder);
      }

      /**
       * Collects the fragment for one FragmentCImpl; build passes null if fragment was never
       * called.
       */
      public static final class FragmentCBuilder implements FragmentComponentBuilder {
        public final ApplicationCImpl applicationCImpl;

        public final ActivityRetainedCImpl activityRetainedCImpl;

        public final ActivityCImpl activityCImpl;

        public Fragment fragment;

        public FragmentCBuilder(ApplicationCImpl applicationCImpl,
            ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
        this.applicationCImpl = applicationCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;
        }

        @Override
        public FragmentCBuilder fragment(Fragment fragment) {
          this.fragment = fragment;
          return this;
        }

        @Override
        public FragmentComponent build() {
          return new FragmentCImpl(applicationCImpl, activityRetainedCImpl, activityCImpl, fragment);
        }
      }

      /**
       * Fragment-scope component; it keeps only its activity component, which supplies its
       * view-model factory.
       */
      public static final class FragmentCImpl extends FragmentComponentBase {
        public final ActivityCImpl activityCImpl;

        public FragmentCImpl(ApplicationCImpl applicationCImpl,
            ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
            Fragment fragmentParam) {
          this.activityCImpl = activityCImpl;


        }

        @Override
        public void inject(BrandsFragment arg0) {
        }

        @Override
        public void inject(AllCommentsFragment arg0) {
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
          // Delegates, so a fragment's factory knows the same three keys as its activity's; each
          // call still builds a new factory.
          return activityCImpl.getHiltInternalFactoryFactory();
        }
      }
    }

    /**
     * View-model component; its three provider fields start null and are filled on the first call
     * to getHiltViewModelMap.
     */
    public static final class ViewModelCImpl extends ViewModelComponentBase {
      public final ApplicationCImpl applicationCImpl;

      public final ActivityRetainedCImpl activityRetainedCImpl;

      public final ViewModelCImpl viewModelCImpl = this;

      public volatile Provider<AllCommentsViewModel> allCommentsViewModelProvider;

      public volatile Provider<BrandsViewModel> brandsViewModelProvider;

      public volatile Provider<SplashViewModel> splashViewModelProvider;

      public ViewModelCImpl(ApplicationCImpl applicationCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam) {
        this.applicationCImpl = applicationCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;


      }

      // Providers are created lazily on first request and cached in the volatile fields.
      @Override
      public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
        // Sized for the three entries put below.
        MapBuilder mapBuilder = MapBuilder.newMapBuilder(3);
        // Read once into a local with no lock, so two threads may each create a provider; that
        // does no harm because a SwitchingProvider holds only this component and an id.
        Provider<AllCommentsViewModel> allCommentsProvider = allCommentsViewModelProvider;
        if (allCommentsProvider == null) {
          // Id 0 selects AllCommentsViewModel in SwitchingProvider.get; ids 1 and 2 below select
          // the brands and splash view models.
          allCommentsProvider = new SwitchingProvider<>(applicationCImpl, activityRetainedCImpl, viewModelCImpl, 0);
          allCommentsViewModelProvider = allCommentsProvider;
        }
        // Keys are the view models' fully qualified class names, matching the key set built in
        // getHiltInternalFactoryFactory.
        mapBuilder.put("com.elmerio.controller.fragments.sub.allComments.AllCommentsViewModel", allCommentsProvider);
        Provider<BrandsViewModel> brandsProvider = brandsViewModelProvider;
        if (brandsProvider == null) {
          brandsProvider = new SwitchingProvider<>(applicationCImpl, activityRetainedCImpl, viewModelCImpl, 1);
          brandsViewModelProvider = brandsProvider;
        }
        mapBuilder.put("com.elmerio.controller.fragments.sub.brands.BrandsViewModel", brandsProvider);
        Provider<SplashViewModel> splashProvider = splashViewModelProvider;
        if (splashProvider == null) {
          splashProvider = new SwitchingProvider<>(applicationCImpl, activityRetainedCImpl, viewModelCImpl, 2);
          splashViewModelProvider = splashProvider;
        }
        mapBuilder.put("com.elmerio.controller.activities.splashActivity.SplashViewModel", splashProvider);
        // Repeated calls return new maps holding the same cached providers.
        return mapBuilder.build();
      }

      /**
       * Provider whose id chooses which view model to build; the unchecked casts rely on each id
       * being paired with the matching Provider type in getHiltViewModelMap.
       */
      @SuppressWarnings("unchecked")
      public static final class SwitchingProvider<T> implements Provider<T> {
        public final ViewModelCImpl viewModelCImpl;

        public final int id;

        public SwitchingProvider(ApplicationCImpl applicationCImpl,
            ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
          // Keeps only the view-model component and id; the application and retained parameters
          // are not stored.
          this.viewModelCImpl = viewModelCImpl;
          this.id = id;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get() {
          // Every call builds a new view model, and with it a new StoreApi from provideDataService
          // and a new MainRepository; nothing is cached here.
          switch (id) {
            case 0: // com.elmerio.controller.fragments.sub.allComments.AllCommentsViewModel
            return (T) new AllCommentsViewModel(ApplicationCImpl.provideDataService(viewModelCImpl.applicationCImpl), new MainRepository());

            case 1: // com.elmerio.controller.fragments.sub.brands.BrandsViewModel
            return (T) new BrandsViewModel(ApplicationCImpl.provideDataService(viewModelCImpl.applicationCImpl), new MainRepository());

            case 2: // com.elmerio.controller.activities.splashActivity.SplashViewModel
            return (T) new SplashViewModel(ApplicationCImpl.provideDataService(viewModelCImpl.applicationCImpl), new MainRepository());

            // Any id other than 0, 1 or 2 throws an AssertionError carrying that id, e.g. 3.
            default: throw new AssertionError(id);
          }
        }
      }
    }
  }

  // Builds the HTTP client and Retrofit instance and creates the API service.
  public static StoreApi provideDataService(ApplicationCImpl ApplicationCImpl) {
    // Logged under tag test3 at each stage, once per call, which means once per view model
    // created.
    Log.d("test3", "provideOkHttpClient");

    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    // Every request sent through this client passes through HeaderInterceptor.
    builder.addInterceptor(new HeaderInterceptor());
    OkHttpClient okHttpClient = builder.build();

    // Throws if the client is null, naming the parameter in the message.
    Intrinsics.checkNotNullParameter(okHttpClient, "okHttpClient");
    Log.d("test3", "provideRetrofit");
    Retrofit.Builder builder2 = new Retrofit.Builder();
    builder2.client(okHttpClient);
    // The base URL is read from the AppSettingsHolder instance on each call, so later changes
    // apply to view models made afterwards; Retrofit rejects a URL whose path does not end in a
    // slash.
    builder2.baseUrl(AppSettingsHolder.Companion.getInstance().getBaseUrl());
    // Adapter that lets StoreApi methods return coroutine Deferred values.
    builder2.addCallAdapterFactory(CoroutineCallAdapterFactory.create());
    // Lenient Gson accepts JSON that strict parsing rejects, such as unquoted names or
    // single-quoted strings.
    GsonConverterFactory converterFactory = GsonConverterFactory.create(
      new GsonBuilder()
          .setLenient().create()
    );
    builder2.addConverterFactory(converterFactory);
    Retrofit retrofit = builder2.build();

    Intrinsics.checkNotNullExpressionValue(retrofit, "Retrofit.Builder()\n     \u2026()))\n            .build()");

    Intrinsics.checkNotNullParameter(retrofit, "retrofit");
    Log.d("test3", "provideDataService");
    // Retrofit builds a proxy implementing StoreApi and throws IllegalArgumentException if
    // StoreApi is not an interface.
    Object aClass = retrofit.create(StoreApi.class);
    Intrinsics.checkNotNullExpressionValue(aClass, "retrofit.create(DataService::class.java)");
    return (StoreApi)aClass;
  }
}
