/*
 * Wires the app's dependency graph. The outer object lazily builds one OkHttpClient, then one
 * Retrofit from it, then one ApiService from that, then one ApiRepository from the service. It
 * hands that repository to two services, five activities and 26 view-model assisted factories.
 * Nested builders create service, activity and fragment objects on demand, and each inner object
 * reaches the outer object's memoized fields. Activity and fragment objects share one map from
 * view model class name to factory providers, wrapped in a ViewModelProvider.Factory. The Builder
 * needs an ApplicationContextModule before build().
 */
package com.obrozo.gradetest;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.hilt.lifecycle.ViewModelFactoryModules_ActivityModule_ProvideFactoryFactory;
import androidx.hilt.lifecycle.ViewModelFactoryModules_FragmentModule_ProvideFactoryFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.obrozo.gradetest.di.NetWorkModule_ProvideOkHttpClientFactory;
import com.obrozo.gradetest.di.NetWorkModule_ProvideRetrofitFactory;
import com.obrozo.gradetest.di.NetWorkModule_ProvideServiceFactory;
import com.obrozo.gradetest.di.RepositoryModule_ProvideRepositoryFactory;
import com.obrozo.gradetest.module.auth.AuthByPersonActivity;
import com.obrozo.gradetest.module.auth.IdAuthActivity;
import com.obrozo.gradetest.module.auth.IdAuthCompleteActivity;
import com.obrozo.gradetest.module.auth.ModifyAuthInfoActivity;
import com.obrozo.gradetest.module.auth.MyInformationActivity;
import com.obrozo.gradetest.module.auth.MyInformationActivity_MembersInjector;
import com.obrozo.gradetest.module.common.ImagePreviewActivity;
import com.obrozo.gradetest.module.common.ImageScannerActivity;
import com.obrozo.gradetest.module.common.TokenInvalidateActivity;
import com.obrozo.gradetest.module.common.XWebActivity;
import com.obrozo.gradetest.module.common.XWebActivity_MembersInjector;
import com.obrozo.gradetest.module.enroll.EnrollCompleteActivity;
import com.obrozo.gradetest.module.enroll.EnrollPayActivity;
import com.obrozo.gradetest.module.enrolledsubject.SubjectsActivity;
import com.obrozo.gradetest.module.graderecord.GradeRecordActivity;
import com.obrozo.gradetest.module.index.activity.IndexActivity;
import com.obrozo.gradetest.module.index.fragment.ExamFragment2;
import com.obrozo.gradetest.module.index.fragment.IndexFragment;
import com.obrozo.gradetest.module.index.fragment.MineFragment;
import com.obrozo.gradetest.module.mock.MockExamListActivity;
import com.obrozo.gradetest.module.mock.PracticeRecordActivity;
import com.obrozo.gradetest.module.musicbasic.AppointmentActivity;
import com.obrozo.gradetest.module.musicbasic.MusicBasicBaseRecordActivity_MembersInjector;
import com.obrozo.gradetest.module.musicbasic.MusicBasicGradeActivity2;
import com.obrozo.gradetest.module.musicbasic.MusicBasicRecordActivity;
import com.obrozo.gradetest.module.musicbasic.fragment.EnrollFragment;
import com.obrozo.gradetest.module.musicbasic.fragment.MusicBasicExamFragment;
import com.obrozo.gradetest.module.order.OrderActivity;
import com.obrozo.gradetest.module.pretask.ConfirmTunesActivity;
import com.obrozo.gradetest.module.pretask.PreTaskGradeGuideActivity;
import com.obrozo.gradetest.module.pretask.PreTaskGradeNoticeActivity;
import com.obrozo.gradetest.module.pretask.PreTaskListActivity;
import com.obrozo.gradetest.module.record.BaseRecordActivity_MembersInjector;
import com.obrozo.gradetest.module.record.RecordActivity;
import com.obrozo.gradetest.module.recordcomplete.ActivityRecordComplete;
import com.obrozo.gradetest.module.setting.AboutUsActivity;
import com.obrozo.gradetest.module.setting.AccountAndSecurityActivity;
import com.obrozo.gradetest.module.setting.BindAccountActivity;
import com.obrozo.gradetest.module.setting.ChangeAccountActivity;
import com.obrozo.gradetest.module.setting.ChangePwdActivity;
import com.obrozo.gradetest.module.setting.LogOffAccountActivity;
import com.obrozo.gradetest.module.setting.SettingActivity;
import com.obrozo.gradetest.module.splash.SplashActivity;
import com.obrozo.gradetest.module.splash.SplashActivity_MembersInjector;
import com.obrozo.gradetest.module.submit.GlobalUploadActivity;
import com.obrozo.gradetest.module.submit.UploadSelectActivity;
import com.obrozo.gradetest.module.ticket.TicketActivity;
import com.obrozo.gradetest.module.user.LoginActivity;
import com.obrozo.gradetest.module.user.RegisterActivity;
import com.obrozo.gradetest.module.video.FullScreenPlayActivity;
import com.obrozo.gradetest.module.video.SubmittedFullScreenPlayActivity;
import com.obrozo.gradetest.repo.ApiRepository;
import com.obrozo.gradetest.repo.ApiService;
import com.obrozo.gradetest.service.DownloadPublicOssFileService;
import com.obrozo.gradetest.service.DownloadPublicOssFileService_MembersInjector;
import com.obrozo.gradetest.service.DownloadService;
import com.obrozo.gradetest.service.DownloadService_MembersInjector;
import com.obrozo.gradetest.viewmodel.AppointmentViewModel_AssistedFactory;
import com.obrozo.gradetest.viewmodel.AppointmentViewModel_AssistedFactory_Factory;
import com.obrozo.gradetest.viewmodel.AuthByPersonViewModel_AssistedFactory;
import com.obrozo.gradetest.viewmodel.AuthByPersonViewModel_AssistedFactory_Factory;
import com.obrozo.gradetest.viewmodel.AuthInfoViewModel_AssistedFactory;
import com.obrozo.gradetest.viewmodel.AuthInfoViewModel_AssistedFactory_Factory;
import com.obrozo.gradetest.viewmodel.BindAccountViewModel_AssistedFactory;
import com.obrozo.gradetest.viewmodel.BindAccountViewModel_AssistedFactory_Factory;
import com.obrozo.gradetest.viewmodel.ChangePwdViewModel_AssistedFactory;
import com.obrozo.gradetest.viewmodel.ChangePwdViewModel_AssistedFactory_Factory;
import com.obrozo.gradetest.viewmodel.EmSubjectListViewModel2_AssistedFactory;
import com.obrozo.gradetest.viewmodel.EmSubjectListViewModel2_AssistedFactory_Factory;
import com.obrozo.gradetest.viewmodel.EnrollPayViewModel_AssistedFactory;
import com.obrozo.gradetest.viewmodel.EnrollPayViewModel_AssistedFactory_Factory;
import com.obrozo.gradetest.viewmodel.ExamResultListViewModel_AssistedFactory;
import com.obrozo.gradetest.viewmodel.ExamResultListViewModel_AssistedFactory_Factory;
import com.obrozo.gradetest.viewmodel.ExamViewModel2_AssistedFactory;
import com.obrozo.gradetest.viewmodel.ExamViewModel2_AssistedFactory_Factory;
import com.obrozo.gradetest.viewmodel.GradeRecordViewModel_AssistedFactory;
import com.obrozo.gradetest.viewmodel.GradeRecordViewModel_AssistedFactory_Factory;
import com.obrozo.gradetest.viewmodel.IdAuthViewModel_AssistedFactory;
import com.obrozo.gradetest.viewmodel.IdAuthViewModel_AssistedFactory_Factory;
import com.obrozo.gradetest.viewmodel.ImgUploadViewModel_AssistedFactory;
import com.obrozo.gradetest.viewmodel.ImgUploadViewModel_AssistedFactory_Factory;
import com.obrozo.gradetest.viewmodel.IndexFragmentViewModel_AssistedFactory;
import com.obrozo.gradetest.viewmodel.IndexFragmentViewModel_AssistedFactory_Factory;
import com.obrozo.gradetest.viewmodel.IndexViewModel_AssistedFactory;
import com.obrozo.gradetest.viewmodel.IndexViewModel_AssistedFactory_Factory;
import com.obrozo.gradetest.viewmodel.LoginViewModel_AssistedFactory;
import com.obrozo.gradetest.viewmodel.LoginViewModel_AssistedFactory_Factory;
import com.obrozo.gradetest.viewmodel.MineFragmentViewModel_AssistedFactory;
import com.obrozo.gradetest.viewmodel.MineFragmentViewModel_AssistedFactory_Factory;
import com.obrozo.gradetest.viewmodel.MusicBasicViewModel_AssistedFactory;
import com.obrozo.gradetest.viewmodel.MusicBasicViewModel_AssistedFactory_Factory;
import com.obrozo.gradetest.viewmodel.MyInformationViewModel_AssistedFactory;
import com.obrozo.gradetest.viewmodel.MyInformationViewModel_AssistedFactory_Factory;
import com.obrozo.gradetest.viewmodel.OrderViewModel_AssistedFactory;
import com.obrozo.gradetest.viewmodel.OrderViewModel_AssistedFactory_Factory;
import com.obrozo.gradetest.viewmodel.PreTaskViewModel_AssistedFactory;
import com.obrozo.gradetest.viewmodel.PreTaskViewModel_AssistedFactory_Factory;
import com.obrozo.gradetest.viewmodel.RecordViewModel_AssistedFactory;
import com.obrozo.gradetest.viewmodel.RecordViewModel_AssistedFactory_Factory;
import com.obrozo.gradetest.viewmodel.RegisterViewModel_AssistedFactory;
import com.obrozo.gradetest.viewmodel.RegisterViewModel_AssistedFactory_Factory;
import com.obrozo.gradetest.viewmodel.SettingViewModel_AssistedFactory;
import com.obrozo.gradetest.viewmodel.SettingViewModel_AssistedFactory_Factory;
import com.obrozo.gradetest.viewmodel.SplashViewModel_AssistedFactory;
import com.obrozo.gradetest.viewmodel.SplashViewModel_AssistedFactory_Factory;
import com.obrozo.gradetest.viewmodel.TicketViewModel_AssistedFactory;
import com.obrozo.gradetest.viewmodel.TicketViewModel_AssistedFactory_Factory;
import com.obrozo.gradetest.viewmodel.WebViewModel_AssistedFactory;
import com.obrozo.gradetest.viewmodel.WebViewModel_AssistedFactory_Factory;

import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.MemoizedSentinel;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Root of the graph and owner of the memoized network chain. Each instance keeps its own four
 * memoized fields, so two instances would each build a separate OkHttpClient, Retrofit, ApiService
 * and ApiRepository. Inner service, activity and fragment classes are non-static, so every object
 * they build reads these same fields through the outer reference.
 */
public final class DaggerApp_HiltComponents_ApplicationC extends App_HiltComponents.ApplicationC {
  /**
   * Holds a MemoizedSentinel until the first provideOkHttpClient call replaces it with the client.
   * The sentinel doubles as that first call's lock object, so this field's lock is separate from
   * the other three. volatile makes a filled value visible to threads that read it without taking
   * the lock.
   */
  private volatile Object okHttpClient = new MemoizedSentinel();

  /**
   * Same sentinel-then-value scheme as okHttpClient, filled by provideRetrofit. It stays a
   * sentinel until something asks for Retrofit, directly or through the ApiService or
   * ApiRepository chain.
   */
  private volatile Object retrofit = new MemoizedSentinel();

  /**
   * Filled by provideApiService with the service built from the memoized Retrofit. Once set, it
   * never goes back to the sentinel.
   */
  private volatile Object apiService = new MemoizedSentinel();

  /**
   * The single repository given to services, activities and view-model factories. Every
   * provideApiRepository call after the first returns this same object.
   */
  private volatile Object apiRepository = new MemoizedSentinel();

  /**
   * Lazily created Provider wrapping provideApiRepository, null until provideApiRepositoryProvider
   * first runs. View-model factories receive this provider rather than the repository itself, so
   * assembling the factories does not build anything in the network chain.
   */
  private volatile Provider<ApiRepository> apiRepositoryProvider;

  /**
   * Supplies the Application passed to every ViewModelProvider.Factory built below. build()
   * refuses a missing module, so this is never null.
   */
  private final ApplicationContextModule contextModule;

  /**
   * Reached only through Builder.build(), which has already checked that the module is present.
   */
  private DaggerApp_HiltComponents_ApplicationC(ApplicationContextModule contextModuleParam) {
    this.contextModule = contextModuleParam;
  }

  /**
   * Entry point. The caller must call applicationContextModule(...) on the returned builder before
   * build(), or build() throws.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * App gets no members set here, so calling this leaves the App unchanged.
   */
  @Override
  public void inject(App app) {
  }

  /**
   * Returns a fresh builder on each call. Services built from it share this object's memoized
   * repository rather than getting their own.
   */
  @Override
  public ServiceComponentBuilder serviceComponentBuilder() {
    return new ServiceCBuilder();
  }

  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    // Returns a fresh builder on each call. The retained object it builds holds no state of its
    // own and reaches the repository through this object.
    return new ActivityRetainedCBuilder();
  }

  /**
   * Returns the one OkHttpClient, creating it on first use with double-checked locking. For
   * example, if two threads call at once, both see the sentinel, one takes the lock and creates
   * the client, and the other then re-reads the filled field inside the lock and returns that
   * client.
   */
  private OkHttpClient provideOkHttpClient() {
    Object local = okHttpClient;
    // Fast path: once the field holds the client, no lock is taken.
    if (local instanceof MemoizedSentinel) {
      // Locks on the sentinel just read. Only threads that saw the sentinel wait here; later
      // callers skip this block entirely.
      synchronized (local) {
        // Re-reads the field because another thread may have filled it while this one waited for
        // the lock.
        local = okHttpClient;
        if (local instanceof MemoizedSentinel) {
          local = NetWorkModule_ProvideOkHttpClientFactory.provideOkHttpClient();
          // reentrantCheck stores the new value when the field still holds the sentinel. If a call
          // nested inside the factory had already stored a different instance, it throws
          // IllegalStateException instead of keeping two clients.
          okHttpClient = DoubleCheck.reentrantCheck(okHttpClient, local);
        }
      }
    }
    // The cast holds because the field only ever holds the sentinel or an OkHttpClient, and the
    // sentinel case was replaced above.
    return (OkHttpClient) local;
  }

  /**
   * Returns the one Retrofit, built from provideOkHttpClient(). The first call here therefore also
   * creates the client. While the client is being created, this method holds the retrofit
   * sentinel's lock and then takes the okHttpClient sentinel's lock, so locks nest in that order.
   */
  private Retrofit provideRetrofit() {
    Object local = retrofit;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = retrofit;
        if (local instanceof MemoizedSentinel) {
          // The client is fetched inside this lock, so a failure creating the client leaves
          // retrofit unset, and the next call retries both.
          local = NetWorkModule_ProvideRetrofitFactory.provideRetrofit(provideOkHttpClient());
          retrofit = DoubleCheck.reentrantCheck(retrofit, local);
        }
      }
    }
    return (Retrofit) local;
  }

  /**
   * Returns the one ApiService, built from the memoized Retrofit. A first call here can take three
   * locks in order: apiService, retrofit, okHttpClient.
   */
  private ApiService provideApiService() {
    Object local = apiService;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = apiService;
        if (local instanceof MemoizedSentinel) {
          // Calls provideRetrofit() rather than reading the field, so the Retrofit is created here
          // if nothing has asked for it yet.
          local = NetWorkModule_ProvideServiceFactory.provideApiService(provideRetrofit());
          apiService = DoubleCheck.reentrantCheck(apiService, local);
        }
      }
    }
    return (ApiService) local;
  }

  /**
   * Returns the one ApiRepository. The very first call creates the whole chain: for example, with
   * all four fields still sentinels, it takes the apiRepository lock, calls provideApiService,
   * which calls provideRetrofit, which calls provideOkHttpClient, then fills the fields in reverse
   * order (client, Retrofit, service, repository).
   */
  private ApiRepository provideApiRepository() {
    Object local = apiRepository;
    if (local instanceof MemoizedSentinel) {
      synchronized (local) {
        local = apiRepository;
        if (local instanceof MemoizedSentinel) {
          // If any step of the chain throws, the apiRepository field keeps its sentinel, so a
          // later call starts over from whichever fields are still unset.
          local = RepositoryModule_ProvideRepositoryFactory.provideRepository(provideApiService());
          apiRepository = DoubleCheck.reentrantCheck(apiRepository, local);
        }
      }
    }
    return (ApiRepository) local;
  }

  /**
   * Returns the cached provider, creating it on first call without a lock. Two threads racing here
   * may each create one, but both delegate to provideApiRepository, so either hands out the same
   * repository.
   */
  @SuppressWarnings("unchecked")
  private Provider<ApiRepository> provideApiRepositoryProvider() {
    Provider<ApiRepository> result = apiRepositoryProvider;
    if (result == null) {
      // Id 0 must stay paired with the case 0 branch of this class's SwitchingProvider, which
      // calls provideApiRepository.
      result = new SwitchingProvider<>(0);
      apiRepositoryProvider = result;
    }
    return result;
  }

  /**
   * Collects the one required module before the graph can be built. Each Builder produces a new
   * graph per build() call, because build() always constructs a new instance.
   */
  public static final class Builder {
    private ApplicationContextModule contextModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule contextModule) {
      // Rejects null at once with a NullPointerException, so build() never sees a module that was
      // set explicitly to null.
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    public App_HiltComponents.ApplicationC build() {
      // Throws IllegalStateException when applicationContextModule was never called, naming the
      // missing module class.
      Preconditions.checkBuilderRequirement(contextModule, ApplicationContextModule.class);
      return new DaggerApp_HiltComponents_ApplicationC(contextModule);
    }
  }

  /**
   * Builder for the per-service object. The caller must supply the Service before build().
   */
  private final class ServiceCBuilder implements App_HiltComponents.ServiceC.Builder {
    private Service service;

    @Override
    public ServiceCBuilder service(Service service) {
      // Null is rejected here with a NullPointerException.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public App_HiltComponents.ServiceC build() {
      // Throws IllegalStateException if service(...) was never called.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(service);
    }
  }

  /**
   * Needs no inputs, so build() can be called directly on a new instance.
   */
  private final class ActivityRetainedCBuilder implements App_HiltComponents.ActivityRetainedC.Builder {
    @Override
    public App_HiltComponents.ActivityRetainedC build() {
      return new ActivityRetainedCImpl();
    }
  }

  /**
   * One Provider class serving every app-level binding by integer id, instead of one class per
   * binding. Only id 0 exists at this level.
   */
  private final class SwitchingProvider<T> implements Provider<T> {
    private final int id;

    SwitchingProvider(int id) {
      this.id = id;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
      // The id is fixed at construction, so each instance always takes the same branch.
      switch (id) {
        case 0: // com.obrozo.gradetest.repo.ApiRepository 
        // Delegates to the memoized method on every get(), so each call returns the one shared
        // repository.
        return (T) DaggerApp_HiltComponents_ApplicationC.this.provideApiRepository();

        // Any id without a case is a wiring error and fails at once rather than returning null.
        default: throw new AssertionError(id);
      }
    }
  }

  /**
   * Per-service object. The constructor takes the Service but keeps no reference to it. Both
   * inject methods draw from the outer memoized repository.
   */
  private final class ServiceCImpl extends App_HiltComponents.ServiceC {
    private ServiceCImpl(Service service) {

    }

    /**
     * Sets DownloadService's repository field through its members injector. The instance passed in
     * is changed in place, not replaced.
     */
    @Override
    public void injectMembers(DownloadService downloadService) {
      injectDownloadService(downloadService);
    }

    /**
     * Same as the DownloadService case, via DownloadPublicOssFileService's own members injector.
     */
    @Override
    public void injectMembers(DownloadPublicOssFileService downloadPublicOssFileService) {
      injectDownloadPublicOssFileService(downloadPublicOssFileService);
    }

    /**
     * Calls provideApiRepository(), which builds the network chain on the first call in the
     * process if nothing else has.
     */
    private DownloadService injectDownloadService(DownloadService instance) {
      DownloadService_MembersInjector.injectApiRepository(instance, provideApiRepository());
      return instance;
    }

    /**
     * Gives the same repository instance that DownloadService receives.
     */
    private DownloadPublicOssFileService injectDownloadPublicOssFileService(
        DownloadPublicOssFileService instance) {
      DownloadPublicOssFileService_MembersInjector.injectApiRepository(instance, provideApiRepository());
      return instance;
    }
  }

  /**
   * Holds no fields. Each activity object it builds reaches the outer graph directly, so all
   * activities share the same repository.
   */
  private final class ActivityRetainedCImpl extends App_HiltComponents.ActivityRetainedC {
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Returns a fresh builder on each call, one per activity object.
      return new ActivityCBuilder();
    }

    /**
     * Builder for the per-activity object. activity(...) must be called before build().
     */
    private final class ActivityCBuilder implements App_HiltComponents.ActivityC.Builder {
      private Activity activity;

      @Override
      public ActivityCBuilder activity(Activity activity) {
        // A null activity is rejected here with a NullPointerException.
        this.activity = Preconditions.checkNotNull(activity);
        return this;
      }

      @Override
      public App_HiltComponents.ActivityC build() {
        // Throws IllegalStateException if activity(...) was never called.
        Preconditions.checkBuilderRequirement(activity, Activity.class);
        return new ActivityCImpl(activity);
      }
    }

    /**
     * Per-activity object. It injects the repository into five activity types and assembles the
     * view-model factory map shared with its fragments. Its provider fields are filled lazily, one
     * per view model type.
     */
    private final class ActivityCImpl extends App_HiltComponents.ActivityC {
      /**
       * Passed to the activity ViewModelProvider.Factory. It is never null, because the builder
       * checked it.
       */
      private final Activity activity;

      /**
       * This and the next 25 fields cache one Provider each, all null until the matching provider
       * method below first runs. The fields are shared by this activity and every fragment object
       * built from it.
       */
      private volatile Provider<AppointmentViewModel_AssistedFactory> appointmentViewModelFactoryProvider;

      private volatile Provider<AuthByPersonViewModel_AssistedFactory> authByPersonViewModelFactoryProvider;

      private volatile Provider<AuthInfoViewModel_AssistedFactory> authInfoViewModelFactoryProvider;

      private volatile Provider<BindAccountViewModel_AssistedFactory> bindAccountViewModelFactoryProvider;

      private volatile Provider<ChangePwdViewModel_AssistedFactory> changePwdViewModelFactoryProvider;

      private volatile Provider<EmSubjectListViewModel2_AssistedFactory> emSubjectListViewModelFactoryProvider;

      private volatile Provider<EnrollPayViewModel_AssistedFactory> enrollPayViewModelFactoryProvider;

      private volatile Provider<ExamResultListViewModel_AssistedFactory> examResultListViewModelFactoryProvider;

      private volatile Provider<ExamViewModel2_AssistedFactory> examViewModelFactoryProvider;

      private volatile Provider<GradeRecordViewModel_AssistedFactory> gradeRecordViewModelFactoryProvider;

      private volatile Provider<IdAuthViewModel_AssistedFactory> idAuthViewModelFactoryProvider;

      private volatile Provider<ImgUploadViewModel_AssistedFactory> imgUploadViewModelFactoryProvider;

      private volatile Provider<IndexFragmentViewModel_AssistedFactory> indexFragmentViewModelFactoryProvider;

      private volatile Provider<IndexViewModel_AssistedFactory> indexViewModelFactoryProvider;

      private volatile Provider<LoginViewModel_AssistedFactory> loginViewModelFactoryProvider;

      private volatile Provider<MineFragmentViewModel_AssistedFactory> mineFragmentViewModelFactoryProvider;

      private volatile Provider<MusicBasicViewModel_AssistedFactory> musicBasicViewModelFactoryProvider;

      private volatile Provider<MyInformationViewModel_AssistedFactory> myInformationViewModelFactoryProvider;

      private volatile Provider<OrderViewModel_AssistedFactory> orderViewModelFactoryProvider;

      private volatile Provider<PreTaskViewModel_AssistedFactory> preTaskViewModelFactoryProvider;

      private volatile Provider<RecordViewModel_AssistedFactory> recordViewModelFactoryProvider;

      private volatile Provider<RegisterViewModel_AssistedFactory> registerViewModelFactoryProvider;

      private volatile Provider<SettingViewModel_AssistedFactory> settingViewModelFactoryProvider;

      private volatile Provider<SplashViewModel_AssistedFactory> splashViewModelFactoryProvider;

      private volatile Provider<TicketViewModel_AssistedFactory> ticketViewModelFactoryProvider;

      /**
       * Last of the 26 cached providers. It maps to id 25 in this class's SwitchingProvider.
       */
      private volatile Provider<WebViewModel_AssistedFactory> webViewModelFactoryProvider;

      /**
       * Keeps only the activity. Every provider field starts null and is filled on demand.
       */
      private ActivityCImpl(Activity activity) {
        this.activity = activity;

      }

      /**
       * Sets SplashActivity's repository field. The helper returns the instance, but the return
       * value is dropped here.
       */
      @Override
      public void inject(SplashActivity splashActivity) {
        injectSplashActivity(splashActivity);
      }

      /**
       * Sets MyInformationActivity's repository through its own injector, which names the method
       * injectRepository rather than injectApiRepository.
       */
      @Override
      public void inject(MyInformationActivity myInformationActivity) {
        injectMyInformationActivity(myInformationActivity);
      }

      /**
       * Sets XWebActivity's repository through its members injector.
       */
      @Override
      public void inject(XWebActivity xWebActivity) {
        injectXWebActivity(xWebActivity);
      }

      /**
       * MusicBasicRecordActivity gets its repository through the injector named
       * MusicBasicBaseRecordActivity_MembersInjector, not one named after its own class.
       */
      @Override
      public void inject(MusicBasicRecordActivity musicBasicRecordActivity) {
        injectMusicBasicRecordActivity(musicBasicRecordActivity);
      }

      /**
       * RecordActivity gets its repository through the injector named
       * BaseRecordActivity_MembersInjector.
       */
      @Override
      public void inject(RecordActivity recordActivity) {
        injectRecordActivity(recordActivity);
      }

      /**
       * This and the following empty inject methods mean these activities have no injected fields.
       * They reach the repository only through view models built by the factory from
       * getActivityViewModelFactory(). Adding an injected field to one of them requires a body here.
       */
      @Override
      public void inject(AuthByPersonActivity authByPersonActivity) {
      }

      /**
       * The override must keep the method name the parent declares, which here is
       * injectIdAuthActivity rather than inject.
       */
      @Override
      public void injectIdAuthActivity(IdAuthActivity idAuthActivity) {
      }

      @Override
      public void inject(IdAuthCompleteActivity idAuthCompleteActivity) {
      }

      @Override
      public void inject(ModifyAuthInfoActivity modifyAuthInfoActivity) {
      }

      /**
       * Like injectIdAuthActivity, its name comes from the parent class declaration.
       */
      @Override
      public void injectImagePreviewActivity(ImagePreviewActivity imagePreviewActivity) {
      }

      @Override
      public void injectImageScannerActivity(ImageScannerActivity imageScannerActivity) {
      }

      @Override
      public void inject(TokenInvalidateActivity tokenInvalidateActivity) {
      }

      @Override
      public void injectEnrollCompleteActivity(EnrollCompleteActivity enrollCompleteActivity) {
      }

      @Override
      public void injectEnrollPayActivity(EnrollPayActivity enrollPayActivity) {
      }

      @Override
      public void inject(SubjectsActivity subjectsActivity) {
      }

      /**
       * This override is named injectActivity. Callers must use that name for GradeRecordActivity.
       */
      @Override
      public void injectActivity(GradeRecordActivity gradeRecordActivity) {
      }

      @Override
      public void inject(IndexActivity indexActivity) {
      }

      @Override
      public void inject(MockExamListActivity mockExamListActivity) {
      }

      @Override
      public void inject(PracticeRecordActivity practiceRecordActivity) {
      }

      @Override
      public void inject(AppointmentActivity appointmentActivity) {
      }

      @Override
      public void inject(MusicBasicGradeActivity2 musicBasicGradeActivity) {
      }

      @Override
      public void inject(OrderActivity orderActivity) {
      }

      @Override
      public void inject(ConfirmTunesActivity confirmTunesActivity) {
      }

      @Override
      public void inject(PreTaskGradeGuideActivity preTaskGradeGuideActivity) {
      }

      @Override
      public void inject(PreTaskGradeNoticeActivity preTaskGradeNoticeActivity) {
      }

      @Override
      public void inject(PreTaskListActivity preTaskListActivity) {
      }

      @Override
      public void inject(ActivityRecordComplete activityRecordComplete) {
      }

      @Override
      public void inject(AboutUsActivity aboutUsActivity) {
      }

      @Override
      public void inject(AccountAndSecurityActivity accountAndSecurityActivity) {
      }

      @Override
      public void inject(BindAccountActivity bindAccountActivity) {
      }

      @Override
      public void inject(ChangeAccountActivity changeAccountActivity) {
      }

      @Override
      public void inject(ChangePwdActivity changePwdActivity) {
      }

      @Override
      public void inject(LogOffAccountActivity logOffAccountActivity) {
      }

      @Override
      public void inject(SettingActivity settingActivity) {
      }

      @Override
      public void inject(GlobalUploadActivity globalUploadActivity) {
      }

      @Override
      public void inject(UploadSelectActivity uploadSelectActivity) {
      }

      @Override
      public void inject(TicketActivity ticketActivity) {
      }

      @Override
      public void injectLoginActivity(LoginActivity loginActivity) {
      }

      @Override
      public void inject(RegisterActivity registerActivity) {
      }

      @Override
      public void inject(FullScreenPlayActivity fullScreenPlayActivity) {
      }

      @Override
      public void inject(SubmittedFullScreenPlayActivity submittedFullScreenPlayActivity) {
      }

      /**
       * Returns a one-element set holding the activity's view-model factory.
       * viewModelProviderFactory() is called on each invocation, and nothing here caches its
       * result.
       */
      @Override
      public Set<ViewModelProvider.Factory> getActivityViewModelFactory() {
        return Collections.<ViewModelProvider.Factory>singleton(viewModelProviderFactory());
      }

      @Override
      public FragmentComponentBuilder fragmentComponentBuilder() {
        // Returns a fresh builder on each call. Fragments built from it use this activity object's
        // factory map and provider fields.
        return new FragmentCBuilder();
      }

      /**
       * Combines three inputs: the activity, the Application from the outer module, and the
       * 26-entry map of view model name to assisted-factory provider.
       */
      private ViewModelProvider.Factory viewModelProviderFactory() {
        return ViewModelFactoryModules_ActivityModule_ProvideFactoryFactory.provideFactory(activity,
            ApplicationContextModule_ProvideApplicationFactory.provideApplication(DaggerApp_HiltComponents_ApplicationC.this.contextModule),
            viewModelFactoryProviders());
      }

      /**
       * Fetches the shared repository from the outer object, building the network chain if this is
       * the first request.
       */
      private XWebActivity injectXWebActivity(XWebActivity instance) {
        XWebActivity_MembersInjector.injectApiRepository(instance, DaggerApp_HiltComponents_ApplicationC.this.provideApiRepository());
        return instance;
      }

      private MusicBasicRecordActivity injectMusicBasicRecordActivity(
          MusicBasicRecordActivity instance) {
        // injectRepository is the method name on this injector. Other injectors in this class use
        // injectApiRepository.
        MusicBasicBaseRecordActivity_MembersInjector.injectRepository(instance, DaggerApp_HiltComponents_ApplicationC.this.provideApiRepository());
        return instance;
      }

      /**
       * Same shared repository as every other injection site in the graph.
       */
      private SplashActivity injectSplashActivity(SplashActivity instance) {
        SplashActivity_MembersInjector.injectApiRepository(instance, DaggerApp_HiltComponents_ApplicationC.this.provideApiRepository());
        return instance;
      }

      /**
       * Changes the instance in place and returns it; the return is only for chaining.
       */
      private MyInformationActivity injectMyInformationActivity(MyInformationActivity instance) {
        MyInformationActivity_MembersInjector.injectRepository(instance, DaggerApp_HiltComponents_ApplicationC.this.provideApiRepository());
        return instance;
      }

      /**
       * Uses BaseRecordActivity_MembersInjector, so any new members added to that injector's
       * target would need setting here too.
       */
      private RecordActivity injectRecordActivity(RecordActivity instance) {
        BaseRecordActivity_MembersInjector.injectApiRepository(instance, DaggerApp_HiltComponents_ApplicationC.this.provideApiRepository());
        return instance;
      }

      /**
       * Builds an assisted factory around the repository Provider rather than the repository
       * itself. Nothing here caches it, so each call makes a call to newInstance.
       */
      private AppointmentViewModel_AssistedFactory appointmentViewModelFactory() {
        return AppointmentViewModel_AssistedFactory_Factory.newInstance(DaggerApp_HiltComponents_ApplicationC.this.provideApiRepositoryProvider());
      }

      /**
       * Same pattern as appointmentViewModelFactory, reached through id 1 of the inner
       * SwitchingProvider.
       */
      private AuthByPersonViewModel_AssistedFactory authByPersonViewModelFactory() {
        return AuthByPersonViewModel_AssistedFactory_Factory.newInstance(DaggerApp_HiltComponents_ApplicationC.this.provideApiRepositoryProvider());
      }

      private AuthInfoViewModel_AssistedFactory authInfoViewModelFactory() {
        return AuthInfoViewModel_AssistedFactory_Factory.newInstance(DaggerApp_HiltComponents_ApplicationC.this.provideApiRepositoryProvider());
      }

      private BindAccountViewModel_AssistedFactory bindAccountViewModelFactory() {
        return BindAccountViewModel_AssistedFactory_Factory.newInstance(DaggerApp_HiltComponents_ApplicationC.this.provideApiRepositoryProvider());
      }

      private ChangePwdViewModel_AssistedFactory changePwdViewModelFactory() {
        return ChangePwdViewModel_AssistedFactory_Factory.newInstance(DaggerApp_HiltComponents_ApplicationC.this.provideApiRepositoryProvider());
      }

      /**
       * Reached through id 5. The field and method drop the 2 that the type name carries, but the
       * map key keeps it.
       */
      private EmSubjectListViewModel2_AssistedFactory emSubjectListViewModelFactory() {
        return EmSubjectListViewModel2_AssistedFactory_Factory.newInstance(DaggerApp_HiltComponents_ApplicationC.this.provideApiRepositoryProvider());
      }

      private EnrollPayViewModel_AssistedFactory enrollPayViewModelFactory() {
        return EnrollPayViewModel_AssistedFactory_Factory.newInstance(DaggerApp_HiltComponents_ApplicationC.this.provideApiRepositoryProvider());
      }

      private ExamResultListViewModel_AssistedFactory examResultListViewModelFactory() {
        return ExamResultListViewModel_AssistedFactory_Factory.newInstance(DaggerApp_HiltComponents_ApplicationC.this.provideApiRepositoryProvider());
      }

      /**
       * Builds the factory for ExamViewModel2 and is reached through id 8. Its names drop the 2 in
       * the same way.
       */
      private ExamViewModel2_AssistedFactory examViewModelFactory() {
        return ExamViewModel2_AssistedFactory_Factory.newInstance(DaggerApp_HiltComponents_ApplicationC.this.provideApiRepositoryProvider());
      }

      private GradeRecordViewModel_AssistedFactory gradeRecordViewModelFactory() {
        return GradeRecordViewModel_AssistedFactory_Factory.newInstance(DaggerApp_HiltComponents_ApplicationC.this.provideApiRepositoryProvider());
      }

      private IdAuthViewModel_AssistedFactory idAuthViewModelFactory() {
        return IdAuthViewModel_AssistedFactory_Factory.newInstance(DaggerApp_HiltComponents_ApplicationC.this.provideApiRepositoryProvider());
      }

      private ImgUploadViewModel_AssistedFactory imgUploadViewModelFactory() {
        return ImgUploadViewModel_AssistedFactory_Factory.newInstance(DaggerApp_HiltComponents_ApplicationC.this.provideApiRepositoryProvider());
      }

      private IndexFragmentViewModel_AssistedFactory indexFragmentViewModelFactory() {
        return IndexFragmentViewModel_AssistedFactory_Factory.newInstance(DaggerApp_HiltComponents_ApplicationC.this.provideApiRepositoryProvider());
      }

      private IndexViewModel_AssistedFactory indexViewModelFactory() {
        return IndexViewModel_AssistedFactory_Factory.newInstance(DaggerApp_HiltComponents_ApplicationC.this.provideApiRepositoryProvider());
      }

      /**
       * Reached through id 14. Like the others, it passes the repository provider and does not
       * call get() on it here.
       */
      private LoginViewModel_AssistedFactory loginViewModelFactory() {
        return LoginViewModel_AssistedFactory_Factory.newInstance(DaggerApp_HiltComponents_ApplicationC.this.provideApiRepositoryProvider());
      }

      private MineFragmentViewModel_AssistedFactory mineFragmentViewModelFactory() {
        return MineFragmentViewModel_AssistedFactory_Factory.newInstance(DaggerApp_HiltComponents_ApplicationC.this.provideApiRepositoryProvider());
      }

      private MusicBasicViewModel_AssistedFactory musicBasicViewModelFactory() {
        return MusicBasicViewModel_AssistedFactory_Factory.newInstance(DaggerApp_HiltComponents_ApplicationC.this.provideApiRepositoryProvider());
      }

      private MyInformationViewModel_AssistedFactory myInformationViewModelFactory() {
        return MyInformationViewModel_AssistedFactory_Factory.newInstance(DaggerApp_HiltComponents_ApplicationC.this.provideApiRepositoryProvider());
      }

      private OrderViewModel_AssistedFactory orderViewModelFactory() {
        return OrderViewModel_AssistedFactory_Factory.newInstance(DaggerApp_HiltComponents_ApplicationC.this.provideApiRepositoryProvider());
      }

      private PreTaskViewModel_AssistedFactory preTaskViewModelFactory() {
        return PreTaskViewModel_AssistedFactory_Factory.newInstance(DaggerApp_HiltComponents_ApplicationC.this.provideApiRepositoryProvider());
      }

      private RecordViewModel_AssistedFactory recordViewModelFactory() {
        // RecordViewModel's factory type exposes newRecordViewModel_AssistedFactory instead of
        // newInstance, so this call must keep that name.
        return RecordViewModel_AssistedFactory_Factory.newRecordViewModel_AssistedFactory(DaggerApp_HiltComponents_ApplicationC.this.provideApiRepositoryProvider());
      }

      private RegisterViewModel_AssistedFactory registerViewModelFactory() {
        // RegisterViewModel's factory also uses a type-named creator rather than newInstance.
        return RegisterViewModel_AssistedFactory_Factory.newRegisterViewModel_AssistedFactory(DaggerApp_HiltComponents_ApplicationC.this.provideApiRepositoryProvider());
      }

      private SettingViewModel_AssistedFactory settingViewModelFactory() {
        return SettingViewModel_AssistedFactory_Factory.newInstance(DaggerApp_HiltComponents_ApplicationC.this.provideApiRepositoryProvider());
      }

      private SplashViewModel_AssistedFactory splashViewModelFactory() {
        return SplashViewModel_AssistedFactory_Factory.newInstance(DaggerApp_HiltComponents_ApplicationC.this.provideApiRepositoryProvider());
      }

      private TicketViewModel_AssistedFactory ticketViewModelFactory() {
        return TicketViewModel_AssistedFactory_Factory.newInstance(DaggerApp_HiltComponents_ApplicationC.this.provideApiRepositoryProvider());
      }

      private WebViewModel_AssistedFactory webViewModelFactory() {
        // Last factory method, reached through id 25. As with the rest, the repository provider is
        // shared with the outer graph.
        return WebViewModel_AssistedFactory_Factory.newInstance(DaggerApp_HiltComponents_ApplicationC.this.provideApiRepositoryProvider());
      }

      /**
       * Builds the 26-entry map from view model class name to a provider of its assisted factory.
       * The ViewModelProvider.Factory uses this map to find the assisted factory by class name. A
       * key that does not match a view model's full class name leaves that view model without a
       * factory. The raw Provider casts let the specific provider types go into the wildcard-typed
       * map.
       */
      private Map<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>> viewModelFactoryProviders(
          ) {
        // The capacity 26 matches the 26 put calls. Each provider method returns its cached
        // provider, so building the map twice reuses the same Provider objects.
        return MapBuilder.<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>>newMapBuilder(26).put("com.obrozo.gradetest.viewmodel.AppointmentViewModel", (javax.inject.Provider) appointmentViewModelProvider()).put("com.obrozo.gradetest.viewmodel.AuthByPersonViewModel", (javax.inject.Provider) authByPersonViewModelProvider()).put("com.obrozo.gradetest.viewmodel.AuthInfoViewModel", (javax.inject.Provider) authInfoViewModelProvider()).put("com.obrozo.gradetest.viewmodel.BindAccountViewModel", (javax.inject.Provider) bindAccountViewModelProvider()).put("com.obrozo.gradetest.viewmodel.ChangePwdViewModel", (javax.inject.Provider) changePwdViewModelProvider()).put("com.obrozo.gradetest.viewmodel.EmSubjectListViewModel2", (javax.inject.Provider) emSubjectListViewModelProvider()).put("com.obrozo.gradetest.viewmodel.EnrollPayViewModel", (javax.inject.Provider) enrollPayViewModelProvider()).put("com.obrozo.gradetest.viewmodel.ExamResultListViewModel", (javax.inject.Provider) examResultListViewModelProvider()).put("com.obrozo.gradetest.viewmodel.ExamViewModel2", (javax.inject.Provider) examViewModelProvider()).put("com.obrozo.gradetest.viewmodel.GradeRecordViewModel", (javax.inject.Provider) gradeRecordViewModelProvider()).put("com.obrozo.gradetest.viewmodel.IdAuthViewModel", (javax.inject.Provider) idAuthViewModelProvider()).put("com.obrozo.gradetest.viewmodel.ImgUploadViewModel", (javax.inject.Provider) imgUploadViewModelProvider()).put("com.obrozo.gradetest.viewmodel.IndexFragmentViewModel", (javax.inject.Provider) indexFragmentViewModelProvider()).put("com.obrozo.gradetest.viewmodel.IndexViewModel", (javax.inject.Provider) indexViewModelProvider()).put("com.obrozo.gradetest.viewmodel.LoginViewModel", (javax.inject.Provider) loginViewModelProvider()).put("com.obrozo.gradetest.viewmodel.MineFragmentViewModel", (javax.inject.Provider) mineFragmentViewModelProvider()).put("com.obrozo.gradetest.viewmodel.MusicBasicViewModel", (javax.inject.Provider) musicBasicViewModelProvider()).put("com.obrozo.gradetest.viewmodel.MyInformationViewModel", (javax.inject.Provider) myInformationViewModelProvider()).put("com.obrozo.gradetest.viewmodel.OrderViewModel", (javax.inject.Provider) orderViewModelProvider()).put("com.obrozo.gradetest.viewmodel.PreTaskViewModel", (javax.inject.Provider) preTaskViewModelProvider()).put("com.obrozo.gradetest.viewmodel.RecordViewModel", (javax.inject.Provider) recordViewModelProvider()).put("com.obrozo.gradetest.viewmodel.RegisterViewModel", (javax.inject.Provider) registerViewModelProvider()).put("com.obrozo.gradetest.viewmodel.SettingViewModel", (javax.inject.Provider) settingViewModelProvider()).put("com.obrozo.gradetest.viewmodel.SplashViewModel", (javax.inject.Provider) splashViewModelProvider()).put("com.obrozo.gradetest.viewmodel.TicketViewModel", (javax.inject.Provider) ticketViewModelProvider()).put("com.obrozo.gradetest.viewmodel.WebViewModel", (javax.inject.Provider) webViewModelProvider()).build();
      }

      /**
       * Returns the cached provider for AppointmentViewModel's factory, creating it on the first
       * call. Without a lock, racing threads may each create one, but all map to the same factory
       * method.
       */
      @SuppressWarnings("unchecked")
      private Provider<AppointmentViewModel_AssistedFactory> appointmentViewModelProvider() {
        Provider<AppointmentViewModel_AssistedFactory> result = appointmentViewModelFactoryProvider;
        if (result == null) {
          // Id 0 must match case 0 in this class's SwitchingProvider. It is unrelated to id 0 in
          // the outer SwitchingProvider, which yields the repository.
          result = new SwitchingProvider<>(0);
          appointmentViewModelFactoryProvider = result;
        }
        return result;
      }

      @SuppressWarnings("unchecked")
      private Provider<AuthByPersonViewModel_AssistedFactory> authByPersonViewModelProvider() {
        Provider<AuthByPersonViewModel_AssistedFactory> result = authByPersonViewModelFactoryProvider;
        if (result == null) {
          // Id 1 selects authByPersonViewModelFactory in the inner switch.
          result = new SwitchingProvider<>(1);
          authByPersonViewModelFactoryProvider = result;
        }
        return result;
      }

      @SuppressWarnings("unchecked")
      private Provider<AuthInfoViewModel_AssistedFactory> authInfoViewModelProvider() {
        Provider<AuthInfoViewModel_AssistedFactory> result = authInfoViewModelFactoryProvider;
        if (result == null) {
          // Id 2 selects authInfoViewModelFactory.
          result = new SwitchingProvider<>(2);
          authInfoViewModelFactoryProvider = result;
        }
        return result;
      }

      @SuppressWarnings("unchecked")
      private Provider<BindAccountViewModel_AssistedFactory> bindAccountViewModelProvider() {
        Provider<BindAccountViewModel_AssistedFactory> result = bindAccountViewModelFactoryProvider;
        if (result == null) {
          // Id 3 selects bindAccountViewModelFactory.
          result = new SwitchingProvider<>(3);
          bindAccountViewModelFactoryProvider = result;
        }
        return result;
      }

      @SuppressWarnings("unchecked")
      private Provider<ChangePwdViewModel_AssistedFactory> changePwdViewModelProvider() {
        Provider<ChangePwdViewModel_AssistedFactory> result = changePwdViewModelFactoryProvider;
        if (result == null) {
          // Id 4 selects changePwdViewModelFactory.
          result = new SwitchingProvider<>(4);
          changePwdViewModelFactoryProvider = result;
        }
        return result;
      }

      @SuppressWarnings("unchecked")
      private Provider<EmSubjectListViewModel2_AssistedFactory> emSubjectListViewModelProvider() {
        Provider<EmSubjectListViewModel2_AssistedFactory> result = emSubjectListViewModelFactoryProvider;
        if (result == null) {
          // Id 5 selects emSubjectListViewModelFactory, the one filed under the
          // EmSubjectListViewModel2 key.
          result = new SwitchingProvider<>(5);
          emSubjectListViewModelFactoryProvider = result;
        }
        return result;
      }

      @SuppressWarnings("unchecked")
      private Provider<EnrollPayViewModel_AssistedFactory> enrollPayViewModelProvider() {
        Provider<EnrollPayViewModel_AssistedFactory> result = enrollPayViewModelFactoryProvider;
        if (result == null) {
          // Id 6 selects enrollPayViewModelFactory.
          result = new SwitchingProvider<>(6);
          enrollPayViewModelFactoryProvider = result;
        }
        return result;
      }

      @SuppressWarnings("unchecked")
      private Provider<ExamResultListViewModel_AssistedFactory> examResultListViewModelProvider() {
        Provider<ExamResultListViewModel_AssistedFactory> result = examResultListViewModelFactoryProvider;
        if (result == null) {
          // Id 7 selects examResultListViewModelFactory.
          result = new SwitchingProvider<>(7);
          examResultListViewModelFactoryProvider = result;
        }
        return result;
      }

      @SuppressWarnings("unchecked")
      private Provider<ExamViewModel2_AssistedFactory> examViewModelProvider() {
        Provider<ExamViewModel2_AssistedFactory> result = examViewModelFactoryProvider;
        if (result == null) {
          // Id 8 selects examViewModelFactory, filed under the ExamViewModel2 key.
          result = new SwitchingProvider<>(8);
          examViewModelFactoryProvider = result;
        }
        return result;
      }

      @SuppressWarnings("unchecked")
      private Provider<GradeRecordViewModel_AssistedFactory> gradeRecordViewModelProvider() {
        Provider<GradeRecordViewModel_AssistedFactory> result = gradeRecordViewModelFactoryProvider;
        if (result == null) {
          // Id 9 selects gradeRecordViewModelFactory.
          result = new SwitchingProvider<>(9);
          gradeRecordViewModelFactoryProvider = result;
        }
        return result;
      }

      @SuppressWarnings("unchecked")
      private Provider<IdAuthViewModel_AssistedFactory> idAuthViewModelProvider() {
        Provider<IdAuthViewModel_AssistedFactory> result = idAuthViewModelFactoryProvider;
        if (result == null) {
          // Id 10 selects idAuthViewModelFactory.
          result = new SwitchingProvider<>(10);
          idAuthViewModelFactoryProvider = result;
        }
        return result;
      }

      @SuppressWarnings("unchecked")
      private Provider<ImgUploadViewModel_AssistedFactory> imgUploadViewModelProvider() {
        Provider<ImgUploadViewModel_AssistedFactory> result = imgUploadViewModelFactoryProvider;
        if (result == null) {
          // Id 11 selects imgUploadViewModelFactory.
          result = new SwitchingProvider<>(11);
          imgUploadViewModelFactoryProvider = result;
        }
        return result;
      }

      @SuppressWarnings("unchecked")
      private Provider<IndexFragmentViewModel_AssistedFactory> indexFragmentViewModelProvider() {
        Provider<IndexFragmentViewModel_AssistedFactory> result = indexFragmentViewModelFactoryProvider;
        if (result == null) {
          // Id 12 selects indexFragmentViewModelFactory.
          result = new SwitchingProvider<>(12);
          indexFragmentViewModelFactoryProvider = result;
        }
        return result;
      }

      @SuppressWarnings("unchecked")
      private Provider<IndexViewModel_AssistedFactory> indexViewModelProvider() {
        Provider<IndexViewModel_AssistedFactory> result = indexViewModelFactoryProvider;
        if (result == null) {
          // Id 13 selects indexViewModelFactory. It is distinct from id 12, though the names are
          // close.
          result = new SwitchingProvider<>(13);
          indexViewModelFactoryProvider = result;
        }
        return result;
      }

      @SuppressWarnings("unchecked")
      private Provider<LoginViewModel_AssistedFactory> loginViewModelProvider() {
        Provider<LoginViewModel_AssistedFactory> result = loginViewModelFactoryProvider;
        if (result == null) {
          // Id 14 selects loginViewModelFactory.
          result = new SwitchingProvider<>(14);
          loginViewModelFactoryProvider = result;
        }
        return result;
      }

      @SuppressWarnings("unchecked")
      private Provider<MineFragmentViewModel_AssistedFactory> mineFragmentViewModelProvider() {
        Provider<MineFragmentViewModel_AssistedFactory> result = mineFragmentViewModelFactoryProvider;
        if (result == null) {
          // Id 15 selects mineFragmentViewModelFactory.
          result = new SwitchingProvider<>(15);
          mineFragmentViewModelFactoryProvider = result;
        }
        return result;
      }

      @SuppressWarnings("unchecked")
      private Provider<MusicBasicViewModel_AssistedFactory> musicBasicViewModelProvider() {
        Provider<MusicBasicViewModel_AssistedFactory> result = musicBasicViewModelFactoryProvider;
        if (result == null) {
          // Id 16 selects musicBasicViewModelFactory.
          result = new SwitchingProvider<>(16);
          musicBasicViewModelFactoryProvider = result;
        }
        return result;
      }

      @SuppressWarnings("unchecked")
      private Provider<MyInformationViewModel_AssistedFactory> myInformationViewModelProvider() {
        Provider<MyInformationViewModel_AssistedFactory> result = myInformationViewModelFactoryProvider;
        if (result == null) {
          // Id 17 selects myInformationViewModelFactory.
          result = new SwitchingProvider<>(17);
          myInformationViewModelFactoryProvider = result;
        }
        return result;
      }

      @SuppressWarnings("unchecked")
      private Provider<OrderViewModel_AssistedFactory> orderViewModelProvider() {
        Provider<OrderViewModel_AssistedFactory> result = orderViewModelFactoryProvider;
        if (result == null) {
          // Id 18 selects orderViewModelFactory.
          result = new SwitchingProvider<>(18);
          orderViewModelFactoryProvider = result;
        }
        return result;
      }

      @SuppressWarnings("unchecked")
      private Provider<PreTaskViewModel_AssistedFactory> preTaskViewModelProvider() {
        Provider<PreTaskViewModel_AssistedFactory> result = preTaskViewModelFactoryProvider;
        if (result == null) {
          // Id 19 selects preTaskViewModelFactory.
          result = new SwitchingProvider<>(19);
          preTaskViewModelFactoryProvider = result;
        }
        return result;
      }

      @SuppressWarnings("unchecked")
      private Provider<RecordViewModel_AssistedFactory> recordViewModelProvider() {
        Provider<RecordViewModel_AssistedFactory> result = recordViewModelFactoryProvider;
        if (result == null) {
          // Id 20 selects recordViewModelFactory.
          result = new SwitchingProvider<>(20);
          recordViewModelFactoryProvider = result;
        }
        return result;
      }

      @SuppressWarnings("unchecked")
      private Provider<RegisterViewModel_AssistedFactory> registerViewModelProvider() {
        Provider<RegisterViewModel_AssistedFactory> result = registerViewModelFactoryProvider;
        if (result == null) {
          // Id 21 selects registerViewModelFactory.
          result = new SwitchingProvider<>(21);
          registerViewModelFactoryProvider = result;
        }
        return result;
      }

      @SuppressWarnings("unchecked")
      private Provider<SettingViewModel_AssistedFactory> settingViewModelProvider() {
        Provider<SettingViewModel_AssistedFactory> result = settingViewModelFactoryProvider;
        if (result == null) {
          // Id 22 selects settingViewModelFactory.
          result = new SwitchingProvider<>(22);
          settingViewModelFactoryProvider = result;
        }
        return result;
      }

      @SuppressWarnings("unchecked")
      private Provider<SplashViewModel_AssistedFactory> splashViewModelProvider() {
        Provider<SplashViewModel_AssistedFactory> result = splashViewModelFactoryProvider;
        if (result == null) {
          // Id 23 selects splashViewModelFactory.
          result = new SwitchingProvider<>(23);
          splashViewModelFactoryProvider = result;
        }
        return result;
      }

      @SuppressWarnings("unchecked")
      private Provider<TicketViewModel_AssistedFactory> ticketViewModelProvider() {
        Provider<TicketViewModel_AssistedFactory> result = ticketViewModelFactoryProvider;
        if (result == null) {
          // Id 24 selects ticketViewModelFactory.
          result = new SwitchingProvider<>(24);
          ticketViewModelFactoryProvider = result;
        }
        return result;
      }

      @SuppressWarnings("unchecked")
      private Provider<WebViewModel_AssistedFactory> webViewModelProvider() {
        Provider<WebViewModel_AssistedFactory> result = webViewModelFactoryProvider;
        if (result == null) {
          // Id 25 is the highest in use. A new view model would need id 26, a new case, a new
          // field and a new map entry with a raised capacity.
          result = new SwitchingProvider<>(25);
          webViewModelFactoryProvider = result;
        }
        return result;
      }

      /**
       * Builder for the per-fragment object. fragment(...) must be called before build().
       */
      private final class FragmentCBuilder implements App_HiltComponents.FragmentC.Builder {
        private Fragment fragment;

        @Override
        public FragmentCBuilder fragment(Fragment fragment) {
          // A null fragment is rejected here with a NullPointerException.
          this.fragment = Preconditions.checkNotNull(fragment);
          return this;
        }

        @Override
        public App_HiltComponents.FragmentC build() {
          // Throws IllegalStateException if fragment(...) was never called.
          Preconditions.checkBuilderRequirement(fragment, Fragment.class);
          return new FragmentCImpl(fragment);
        }
      }

      /**
       * Per-fragment object. It sets no fragment members and only exposes a view-model factory
       * backed by the enclosing activity object's map.
       */
      private final class FragmentCImpl extends App_HiltComponents.FragmentC {
        /**
         * Passed to the fragment ViewModelProvider.Factory. It is never null, because the builder
         * checked it.
         */
        private final Fragment fragment;

        private FragmentCImpl(Fragment fragmentParam) {
          this.fragment = fragmentParam;

        }

        /**
         * No members are set on ExamFragment2. The method name injectFragment comes from the
         * parent declaration.
         */
        @Override
        public void injectFragment(ExamFragment2 examFragment2) {
        }

        /**
         * No members are set, so IndexFragment reaches the repository only through view models
         * from getFragmentViewModelFactory.
         */
        @Override
        public void inject(IndexFragment indexFragment) {
        }

        /**
         * Empty; MineFragment gets nothing directly from this graph.
         */
        @Override
        public void inject(MineFragment mineFragment) {
        }

        /**
         * Empty; EnrollFragment gets nothing directly from this graph.
         */
        @Override
        public void inject(EnrollFragment enrollFragment) {
        }

        /**
         * Empty; MusicBasicExamFragment gets nothing directly from this graph.
         */
        @Override
        public void inject(MusicBasicExamFragment musicBasicExamFragment) {
        }

        /**
         * Returns a one-element set. viewModelFactory() runs on every call, and nothing here
         * caches the result.
         */
        @Override
        public Set<ViewModelProvider.Factory> getFragmentViewModelFactory() {
          return Collections.<ViewModelProvider.Factory>singleton(viewModelFactory());
        }

        /**
         * Uses the same Application source as the activity factory. The map comes from
         * ActivityCImpl, so a fragment and its activity share the cached provider fields and the
         * same 26 keys.
         */
        private ViewModelProvider.Factory viewModelFactory() {
          return ViewModelFactoryModules_FragmentModule_ProvideFactoryFactory.provideFactory(fragment,
              ApplicationContextModule_ProvideApplicationFactory.provideApplication(DaggerApp_HiltComponents_ApplicationC.this.contextModule),
              ActivityCImpl.this.viewModelFactoryProviders());
        }
      }

      /**
       * Separate from the outer SwitchingProvider despite the same name. Inside ActivityCImpl,
       * this one shadows it, and its ids 0 to 25 select view-model factories.
       */
      private final class SwitchingProvider<T> implements Provider<T> {
        private final int id;

        SwitchingProvider(int id) {
          this.id = id;
        }

        @Override
        @SuppressWarnings("unchecked")
        public T get() {
          // The id is fixed at construction, so each instance always calls the same factory
          // method.
          switch (id) {
            case 0: // com.obrozo.gradetest.viewmodel.AppointmentViewModel_AssistedFactory 
            // Each get() calls the factory method again, which calls newInstance, so this provider
            // does not return a cached factory.
            return (T) ActivityCImpl.this.appointmentViewModelFactory();

            case 1: // com.obrozo.gradetest.viewmodel.AuthByPersonViewModel_AssistedFactory 
            return (T) ActivityCImpl.this.authByPersonViewModelFactory();

            case 2: // com.obrozo.gradetest.viewmodel.AuthInfoViewModel_AssistedFactory 
            // AuthInfoViewModel's factory comes from the provider cached in
            // authInfoViewModelFactoryProvider.
            return (T) ActivityCImpl.this.authInfoViewModelFactory();

            case 3: // com.obrozo.gradetest.viewmodel.BindAccountViewModel_AssistedFactory 
            return (T) ActivityCImpl.this.bindAccountViewModelFactory();

            case 4: // com.obrozo.gradetest.viewmodel.ChangePwdViewModel_AssistedFactory 
            return (T) ActivityCImpl.this.changePwdViewModelFactory();

            case 5: // com.obrozo.gradetest.viewmodel.EmSubjectListViewModel2_AssistedFactory 
            // Returns the factory for the EmSubjectListViewModel2 map key.
            return (T) ActivityCImpl.this.emSubjectListViewModelFactory();

            case 6: // com.obrozo.gradetest.viewmodel.EnrollPayViewModel_AssistedFactory 
            return (T) ActivityCImpl.this.enrollPayViewModelFactory();

            case 7: // com.obrozo.gradetest.viewmodel.ExamResultListViewModel_AssistedFactory 
            return (T) ActivityCImpl.this.examResultListViewModelFactory();

            case 8: // com.obrozo.gradetest.viewmodel.ExamViewModel2_AssistedFactory 
            // Returns the factory for the ExamViewModel2 map key.
            return (T) ActivityCImpl.this.examViewModelFactory();

            case 9: // com.obrozo.gradetest.viewmodel.GradeRecordViewModel_AssistedFactory 
            return (T) ActivityCImpl.this.gradeRecordViewModelFactory();

            case 10: // com.obrozo.gradetest.viewmodel.IdAuthViewModel_AssistedFactory 
            return (T) ActivityCImpl.this.idAuthViewModelFactory();

            case 11: // com.obrozo.gradetest.viewmodel.ImgUploadViewModel_AssistedFactory 
            return (T) ActivityCImpl.this.imgUploadViewModelFactory();

            case 12: // com.obrozo.gradetest.viewmodel.IndexFragmentViewModel_AssistedFactory 
            // Case 12 is the fragment-named index view model. Case 13 below is the activity one.
            return (T) ActivityCImpl.this.indexFragmentViewModelFactory();

            case 13: // com.obrozo.gradetest.viewmodel.IndexViewModel_AssistedFactory 
            // Case 13, the IndexViewModel factory, keyed separately from IndexFragmentViewModel.
            return (T) ActivityCImpl.this.indexViewModelFactory();

            case 14: // com.obrozo.gradetest.viewmodel.LoginViewModel_AssistedFactory 
            return (T) ActivityCImpl.this.loginViewModelFactory();

            case 15: // com.obrozo.gradetest.viewmodel.MineFragmentViewModel_AssistedFactory 
            return (T) ActivityCImpl.this.mineFragmentViewModelFactory();

            case 16: // com.obrozo.gradetest.viewmodel.MusicBasicViewModel_AssistedFactory 
            return (T) ActivityCImpl.this.musicBasicViewModelFactory();

            case 17: // com.obrozo.gradetest.viewmodel.MyInformationViewModel_AssistedFactory 
            return (T) ActivityCImpl.this.myInformationViewModelFactory();

            case 18: // com.obrozo.gradetest.viewmodel.OrderViewModel_AssistedFactory 
            return (T) ActivityCImpl.this.orderViewModelFactory();

            case 19: // com.obrozo.gradetest.viewmodel.PreTaskViewModel_AssistedFactory 
            return (T) ActivityCImpl.this.preTaskViewModelFactory();

            case 20: // com.obrozo.gradetest.viewmodel.RecordViewModel_AssistedFactory 
            // Calls the factory method that uses newRecordViewModel_AssistedFactory rather than
            // newInstance.
            return (T) ActivityCImpl.this.recordViewModelFactory();

            case 21: // com.obrozo.gradetest.viewmodel.RegisterViewModel_AssistedFactory 
            // Calls the factory method that uses newRegisterViewModel_AssistedFactory.
            return (T) ActivityCImpl.this.registerViewModelFactory();

            case 22: // com.obrozo.gradetest.viewmodel.SettingViewModel_AssistedFactory 
            return (T) ActivityCImpl.this.settingViewModelFactory();

            case 23: // com.obrozo.gradetest.viewmodel.SplashViewModel_AssistedFactory 
            return (T) ActivityCImpl.this.splashViewModelFactory();

            case 24: // com.obrozo.gradetest.viewmodel.TicketViewModel_AssistedFactory 
            return (T) ActivityCImpl.this.ticketViewModelFactory();

            case 25: // com.obrozo.gradetest.viewmodel.WebViewModel_AssistedFactory 
            // Case 25 is the last in use, matching webViewModelProvider.
            return (T) ActivityCImpl.this.webViewModelFactory();

            // An id outside 0 to 25 means a provider method and this switch disagree, so it fails
            // loudly instead of returning null.
            default: throw new AssertionError(id);
          }
        }
      }
    }
  }
}
