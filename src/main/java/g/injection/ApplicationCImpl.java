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

import app.api.StoreApi;
import app.network.HeaderInterceptor;
import app.network.MainRepository;

import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import l0.r.h0;
import l0.r.j0;

import u0.e0;

import y0.b0;

/**
 * Root component; nested classes form the scope chain application, retained, activity, fragment,
 * view model.
 */
public final class ApplicationCImpl extends ApplicationComponentBase {
  public final m0.b.a.c.d.a applicationContextModule;

  /**
   * Self reference so nested builders and components all share this one root.
   */
  public final ApplicationCImpl applicationCImpl = this;

  public ApplicationCImpl(m0.b.a.c.d.a applicationContextModuleParam) {
    this.applicationContextModule = applicationContextModuleParam;
  }

  @Override
  public void configure(AppConfige app) {
  }

  @Override
  public m0.b.a.c.a.b b() {
    return new ActivityRetainedCBuilder(applicationCImpl);
  }

  /**
   * Holds only the root; it builds no component itself.
   */
  public static final class ActivityRetainedCBuilder implements m0.b.a.c.a.b {
    public final ApplicationCImpl applicationCImpl;

    public ActivityRetainedCBuilder(ApplicationCImpl applicationCImpl) {
    this.applicationCImpl = applicationCImpl;
    }
  }

  public static final class ActivityRetainedCImpl extends ActivityRetainedComponentBase {
    public final ApplicationCImpl applicationCImpl;

    public final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Starts as the m0.c.d sentinel; replaced once by the real lifecycle object.
     */
    public volatile Object componentCache = new m0.c.d();

    public ActivityRetainedCImpl(ApplicationCImpl applicationCImpl) {
    this.applicationCImpl = applicationCImpl;
    }

    @Override
    public m0.b.a.c.a.a a() {
      return new ActivityCBuilder(applicationCImpl, activityRetainedCImpl);
    }

    // Creates the retained lifecycle once, guarded by double-checked locking on the sentinel.
    @Override
    public m0.b.a.a b() {
      // Read the volatile field once so the fast path takes a single read.
      Object local = componentCache;
      if (local instanceof m0.c.d) {
        synchronized (local) {
          // Re-read under the lock; another thread may have filled it meanwhile.
          local = componentCache;
          if (local instanceof m0.c.d) {
            local = new ActivityRetainedComponentManager.c();
            // Called with the sentinel and the new value before the sentinel is replaced.
            m0.c.a.b(componentCache, local);
            componentCache = local;
          }
        }
      }
      return (m0.b.a.a) local;
    }

    public static final class ActivityCBuilder implements m0.b.a.c.a.a {
      public final ApplicationCImpl applicationCImpl;

      public final ActivityRetainedCImpl activityRetainedCImpl;

      public Activity activity;

      public ActivityCBuilder(ApplicationCImpl applicationCImpl,
          ActivityRetainedCImpl activityRetainedCImpl) {
      this.applicationCImpl = applicationCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      }
    }

    public static final class ViewModelCBuilder implements m0.b.a.c.a.d {
      public final ApplicationCImpl applicationCImpl;

      public final ActivityRetainedCImpl activityRetainedCImpl;

      public h0 savedStateHandle;

      public ViewModelCBuilder(ApplicationCImpl applicationCImpl,
          ActivityRetainedCImpl activityRetainedCImpl) {
      this.applicationCImpl = applicationCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      }
    }

    public static final class ActivityCImpl extends ActivityComponentBase {
      public final ApplicationCImpl applicationCImpl;

      public final ActivityRetainedCImpl activityRetainedCImpl;

      public final ActivityCImpl activityCImpl = this;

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
      public m0.b.a.c.a.c d() {
        return new FragmentCBuilder(applicationCImpl, activityRetainedCImpl, activityCImpl);
      }

      @Override
      public void injectSplashActivity(SplashActivity arg0) {
      }

      @Override
      public m0.b.a.c.b.c a() {
        // Cast expects the application context module to hold an Application context.
        Application application = (Application) applicationCImpl.applicationContextModule.a.getApplicationContext();
        Objects.requireNonNull(application, "Cannot return null from a non-@Nullable @Provides method");
        // Keys must match the map keys in ViewModelCImpl.a exactly, or a view model is not found.
        ArrayList<String> viewModelKeys = new ArrayList<>(3);
        viewModelKeys.add("com.elmerio.controller.fragments.sub.allComments.AllCommentsViewModel");
        viewModelKeys.add("com.elmerio.controller.fragments.sub.brands.BrandsViewModel");
        viewModelKeys.add("com.elmerio.controller.activities.splashActivity.SplashViewModel");
        // With three keys this always takes the unmodifiable HashSet branch.
        Set<String> keySet = viewModelKeys.isEmpty() ? Collections.emptySet()
            : viewModelKeys.size() == 1 ? Collections.singleton(viewModelKeys.get(0))
            : Collections.unmodifiableSet(new HashSet<>(viewModelKeys));
        ViewModelCBuilder viewModelCBuilder = new ViewModelCBuilder(applicationCImpl, activityRetainedCImpl);
        return new m0.b.a.c.b.c(application, keySet, viewModelCBuilder);
      }

      public static final class FragmentCBuilder implements m0.b.a.c.a.c {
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
      }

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
        public m0.b.a.c.b.c a() {
          // Fragments share the activity's view model factory rather than building their own.
          return activityCImpl.a();
        }
      }
    }

    public static final class ViewModelCImpl extends ViewModelComponentBase {
      public final ApplicationCImpl applicationCImpl;

      public final ActivityRetainedCImpl activityRetainedCImpl;

      public final ViewModelCImpl viewModelCImpl = this;

      public volatile q0.a.a<AllCommentsViewModel> allCommentsViewModelProvider;

      public volatile q0.a.a<BrandsViewModel> brandsViewModelProvider;

      public volatile q0.a.a<SplashViewModel> splashViewModelProvider;

      public ViewModelCImpl(ApplicationCImpl applicationCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, h0 savedStateHandleParam) {
        this.applicationCImpl = applicationCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;


      }

      // Providers are created lazily on first request and cached in the volatile fields.
      @Override
      public Map<String, q0.a.a<j0>> a() {
        // Capacity 3 matches the three view models put below.
        m0.c.c mapBuilder = new m0.c.c<>(3);
        // Check and assignment are not locked; two threads may each create a provider, which only
        // costs a duplicate.
        q0.a.a<AllCommentsViewModel> allCommentsProvider = allCommentsViewModelProvider;
        if (allCommentsProvider == null) {
          allCommentsProvider = new SwitchingProvider<>(applicationCImpl, activityRetainedCImpl, viewModelCImpl, 0);
          allCommentsViewModelProvider = allCommentsProvider;
        }
        mapBuilder.a.put("com.elmerio.controller.fragments.sub.allComments.AllCommentsViewModel", allCommentsProvider);
        q0.a.a<BrandsViewModel> brandsProvider = brandsViewModelProvider;
        if (brandsProvider == null) {
          brandsProvider = new SwitchingProvider<>(applicationCImpl, activityRetainedCImpl, viewModelCImpl, 1);
          brandsViewModelProvider = brandsProvider;
        }
        mapBuilder.a.put("com.elmerio.controller.fragments.sub.brands.BrandsViewModel", brandsProvider);
        q0.a.a<SplashViewModel> splashProvider = splashViewModelProvider;
        if (splashProvider == null) {
          splashProvider = new SwitchingProvider<>(applicationCImpl, activityRetainedCImpl, viewModelCImpl, 2);
          splashViewModelProvider = splashProvider;
        }
        mapBuilder.a.put("com.elmerio.controller.activities.splashActivity.SplashViewModel", splashProvider);
        // With three entries put above, the map is never empty here.
        return mapBuilder.a.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(mapBuilder.a);
      }

      @SuppressWarnings("unchecked")
      public static final class SwitchingProvider<T> implements q0.a.a<T> {
        public final ViewModelCImpl viewModelCImpl;

        public final int id;

        public SwitchingProvider(ApplicationCImpl applicationCImpl,
            ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
          this.viewModelCImpl = viewModelCImpl;
          this.id = id;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get() {
          // Ids 0, 1 and 2 must match those passed in ViewModelCImpl.a; any other id throws
          // AssertionError.
          switch (id) {
            case 0: // com.elmerio.controller.fragments.sub.allComments.AllCommentsViewModel
            // Each get() builds a new HTTP client, Retrofit instance, service and repository.
            return (T) new AllCommentsViewModel(ApplicationCImpl.provideDataService(viewModelCImpl.applicationCImpl), new MainRepository());

            case 1: // com.elmerio.controller.fragments.sub.brands.BrandsViewModel
            return (T) new BrandsViewModel(ApplicationCImpl.provideDataService(viewModelCImpl.applicationCImpl), new MainRepository());

            case 2: // com.elmerio.controller.activities.splashActivity.SplashViewModel
            return (T) new SplashViewModel(ApplicationCImpl.provideDataService(viewModelCImpl.applicationCImpl), new MainRepository());

            default: throw new AssertionError(id);
          }
        }
      }
    }
  }

  // Builds the HTTP client and Retrofit instance and creates the API service.
  public static StoreApi provideDataService(ApplicationCImpl ApplicationCImpl) {
    Log.d("test3", "provideOkHttpClient");

    // Header interceptor is added before the client is built, so every request passes through it.
    e0.a builder = new e0.a();
    builder.a(new HeaderInterceptor());
    e0 okHttpClient = new e0(builder);

    r0.s.c.h.e(okHttpClient, "okHttpClient");
    Log.d("test3", "provideRetrofit");
    b0.b builder2 = new b0.b();
    builder2.c(okHttpClient);
    // Retrofit resolves relative endpoint paths against this base, so the trailing slash matters.
    builder2.a("https://api.store.example/api/v1/");
    builder2.e.add(new g.o.b.a.a.a.c(null));
    y0.g0.a.a converterFactory = y0.g0.a.a.c(
      new GsonBuilder()
          .setLenient().create()
    );
    builder2.d.add(converterFactory);
    b0 retrofit = builder2.b();

    // Throws if retrofit is null; the message only labels the value.
    r0.s.c.h.d(retrofit, "Retrofit.Builder()\n     \u2026()))\n            .build()");

    r0.s.c.h.e(retrofit, "retrofit");
    Log.d("test3", "provideDataService");
    // Creates a proxy implementing the StoreApi interface from its annotations.
    Object aClass = retrofit.b(StoreApi.class);
    r0.s.c.h.d(aClass, "retrofit.create(DataService::class.java)");
    return (StoreApi)aClass;
  }
}
