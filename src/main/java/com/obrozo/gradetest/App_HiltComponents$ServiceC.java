package com.obrozo.gradetest;

import com.obrozo.gradetest.service.DownloadPublicOssFileService_GeneratedInjector;
import com.obrozo.gradetest.service.DownloadService_GeneratedInjector;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Per-service Hilt component, built from the application component through
 * ServiceComponentBuilderEntryPoint. Each injected service must have its injector interface listed
 * here.
 */
public abstract class App_HiltComponents$ServiceC implements DownloadPublicOssFileService_GeneratedInjector,
    DownloadService_GeneratedInjector, ServiceComponent, GeneratedComponent {
  interface Builder extends ServiceComponentBuilder {
  }
}
