/*
 * Declares the nesting of dependency-injection components for the application. Control flows down
 * a chain: the application component hands out the builder for the retained-activity component.
 * That component hands out the activity component's builder, and the activity component hands out
 * the fragment component's builder. Service components are built straight from the application
 * component. Each component can inject only the classes whose injector interface it implements. A
 * new injected activity, fragment or service therefore has to appear in the matching list below,
 * or there is no inject method for it.
 */
package com.obrozo.gradetest;

import com.obrozo.gradetest.module.auth.AuthByPersonActivity_GeneratedInjector;
import com.obrozo.gradetest.module.auth.IdAuthActivity_GeneratedInjector;
import com.obrozo.gradetest.module.auth.IdAuthCompleteActivity_GeneratedInjector;
import com.obrozo.gradetest.module.auth.ModifyAuthInfoActivity_GeneratedInjector;
import com.obrozo.gradetest.module.auth.MyInformationActivity_GeneratedInjector;
import com.obrozo.gradetest.module.common.ImagePreviewActivity_GeneratedInjector;
import com.obrozo.gradetest.module.common.ImageScannerActivity_GeneratedInjector;
import com.obrozo.gradetest.module.common.TokenInvalidateActivity_GeneratedInjector;
import com.obrozo.gradetest.module.common.XWebActivity_GeneratedInjector;
import com.obrozo.gradetest.module.enroll.EnrollCompleteActivity_GeneratedInjector;
import com.obrozo.gradetest.module.enroll.EnrollPayActivity_GeneratedInjector;
import com.obrozo.gradetest.module.enrolledsubject.SubjectsActivity_GeneratedInjector;
import com.obrozo.gradetest.module.graderecord.GradeRecordActivity_GeneratedInjector;
import com.obrozo.gradetest.module.index.activity.IndexActivity_GeneratedInjector;
import com.obrozo.gradetest.module.index.fragment.ExamFragment2_GeneratedInjector;
import com.obrozo.gradetest.module.index.fragment.IndexFragment_GeneratedInjector;
import com.obrozo.gradetest.module.index.fragment.MineFragment_GeneratedInjector;
import com.obrozo.gradetest.module.mock.MockExamListActivity_GeneratedInjector;
import com.obrozo.gradetest.module.mock.PracticeRecordActivity_GeneratedInjector;
import com.obrozo.gradetest.module.musicbasic.AppointmentActivity_GeneratedInjector;
import com.obrozo.gradetest.module.musicbasic.MusicBasicGradeActivity2_GeneratedInjector;
import com.obrozo.gradetest.module.musicbasic.MusicBasicRecordActivity_GeneratedInjector;
import com.obrozo.gradetest.module.musicbasic.fragment.EnrollFragment_GeneratedInjector;
import com.obrozo.gradetest.module.musicbasic.fragment.MusicBasicExamFragment_GeneratedInjector;
import com.obrozo.gradetest.module.order.OrderActivity_GeneratedInjector;
import com.obrozo.gradetest.module.pretask.ConfirmTunesActivity_GeneratedInjector;
import com.obrozo.gradetest.module.pretask.PreTaskGradeGuideActivity_GeneratedInjector;
import com.obrozo.gradetest.module.pretask.PreTaskGradeNoticeActivity_GeneratedInjector;
import com.obrozo.gradetest.module.pretask.PreTaskListActivity_GeneratedInjector;
import com.obrozo.gradetest.module.record.RecordActivity_GeneratedInjector;
import com.obrozo.gradetest.module.recordcomplete.ActivityRecordComplete_GeneratedInjector;
import com.obrozo.gradetest.module.setting.AboutUsActivity_GeneratedInjector;
import com.obrozo.gradetest.module.setting.AccountAndSecurityActivity_GeneratedInjector;
import com.obrozo.gradetest.module.setting.BindAccountActivity_GeneratedInjector;
import com.obrozo.gradetest.module.setting.ChangeAccountActivity_GeneratedInjector;
import com.obrozo.gradetest.module.setting.ChangePwdActivity_GeneratedInjector;
import com.obrozo.gradetest.module.setting.LogOffAccountActivity_GeneratedInjector;
import com.obrozo.gradetest.module.setting.SettingActivity_GeneratedInjector;
import com.obrozo.gradetest.module.splash.SplashActivity_GeneratedInjector;
import com.obrozo.gradetest.module.submit.GlobalUploadActivity_GeneratedInjector;
import com.obrozo.gradetest.module.submit.UploadSelectActivity_GeneratedInjector;
import com.obrozo.gradetest.module.ticket.TicketActivity_GeneratedInjector;
import com.obrozo.gradetest.module.user.LoginActivity_GeneratedInjector;
import com.obrozo.gradetest.module.user.RegisterActivity_GeneratedInjector;
import com.obrozo.gradetest.module.video.FullScreenPlayActivity_GeneratedInjector;
import com.obrozo.gradetest.module.video.SubmittedFullScreenPlayActivity_GeneratedInjector;
import com.obrozo.gradetest.service.DownloadPublicOssFileService_GeneratedInjector;
import com.obrozo.gradetest.service.DownloadService_GeneratedInjector;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Hilt's component hierarchy for App: application, retained-activity, activity, fragment and
 * service components, each implemented by DaggerApp_HiltComponents_ApplicationC.
 */
public final class App_HiltComponents {
  /**
   * The private constructor keeps this class a namespace for the nested component types; it is
   * never instantiated.
   */
  private App_HiltComponents() {
  }

  /**
   * Root of the hierarchy, and the only component here built without a parent. It injects the App
   * class and exposes builder entry points for the retained-activity and service components, so
   * those children can only be created once this root exists.
   */
  public abstract static class ApplicationC implements App_GeneratedInjector,
      HiltWrapper_ActivityRetainedComponentManager_LifecycleComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint, GeneratedComponent {
  }

  /**
   * Sits between the application and each activity, and exposes the activity component's builder.
   * Per the ActivityRetainedComponent scope, it outlives a single activity instance, for example
   * across a configuration change.
   */
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint, GeneratedComponent {
    /**
     * Builder type the application component's lifecycle entry point returns when a
     * retained-activity component is needed.
     */
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Activity-level component. It implements one injector interface per injected activity, each
   * with an inject method for that activity type. It also provides the default view-model factory
   * entry point and the builder entry point that fragment components are created from. An activity
   * missing from this list has no inject method here.
   */
  public abstract static class ActivityC implements AuthByPersonActivity_GeneratedInjector,
      IdAuthActivity_GeneratedInjector, IdAuthCompleteActivity_GeneratedInjector,
      ModifyAuthInfoActivity_GeneratedInjector, MyInformationActivity_GeneratedInjector,
      ImagePreviewActivity_GeneratedInjector, ImageScannerActivity_GeneratedInjector,
      TokenInvalidateActivity_GeneratedInjector, XWebActivity_GeneratedInjector,
      EnrollCompleteActivity_GeneratedInjector, EnrollPayActivity_GeneratedInjector,
      SubjectsActivity_GeneratedInjector, GradeRecordActivity_GeneratedInjector,
      IndexActivity_GeneratedInjector, MockExamListActivity_GeneratedInjector,
      PracticeRecordActivity_GeneratedInjector, AppointmentActivity_GeneratedInjector,
      MusicBasicGradeActivity2_GeneratedInjector, MusicBasicRecordActivity_GeneratedInjector,
      OrderActivity_GeneratedInjector, ConfirmTunesActivity_GeneratedInjector,
      PreTaskGradeGuideActivity_GeneratedInjector, PreTaskGradeNoticeActivity_GeneratedInjector,
      PreTaskListActivity_GeneratedInjector, RecordActivity_GeneratedInjector,
      ActivityRecordComplete_GeneratedInjector, AboutUsActivity_GeneratedInjector,
      AccountAndSecurityActivity_GeneratedInjector, BindAccountActivity_GeneratedInjector,
      ChangeAccountActivity_GeneratedInjector, ChangePwdActivity_GeneratedInjector,
      LogOffAccountActivity_GeneratedInjector, SettingActivity_GeneratedInjector,
      SplashActivity_GeneratedInjector, GlobalUploadActivity_GeneratedInjector,
      UploadSelectActivity_GeneratedInjector, TicketActivity_GeneratedInjector,
      LoginActivity_GeneratedInjector, RegisterActivity_GeneratedInjector,
      FullScreenPlayActivity_GeneratedInjector,
      SubmittedFullScreenPlayActivity_GeneratedInjector, ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {
    // Builder obtained through ActivityRetainedC's entry point. Per the ActivityComponentBuilder
    // contract, it takes the activity instance before build, so each activity gets its own
    // component.
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Fragment-level component, created under an ActivityC. It injects the listed fragments and
   * gives them the fragment view-model factory entry point. A fragment therefore resolves its
   * bindings through its host activity's component.
   */
  public abstract static class FragmentC implements ExamFragment2_GeneratedInjector,
      IndexFragment_GeneratedInjector, MineFragment_GeneratedInjector,
      EnrollFragment_GeneratedInjector, MusicBasicExamFragment_GeneratedInjector, FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent {
    /**
     * Builder handed out by ActivityC's fragment builder entry point. Per the
     * FragmentComponentBuilder contract, it takes the fragment instance before build.
     */
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Service component, a direct child of ApplicationC, that injects the two download services.
   * Neither service has access to activity or fragment bindings.
   */
  public abstract static class ServiceC implements DownloadPublicOssFileService_GeneratedInjector,
      DownloadService_GeneratedInjector, ServiceComponent, GeneratedComponent {
    /**
     * Builder reached through ApplicationC's service builder entry point. Per the
     * ServiceComponentBuilder contract, it takes the service instance before build.
     */
    interface Builder extends ServiceComponentBuilder {
    }
  }
}
