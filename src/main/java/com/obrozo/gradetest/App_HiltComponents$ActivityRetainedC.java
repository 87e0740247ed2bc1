package com.obrozo.gradetest;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Retained across configuration changes. It exposes the builder that creates a fresh ActivityC for
 * each activity instance.
 */
public abstract class App_HiltComponents$ActivityRetainedC implements ActivityRetainedComponent,
    ActivityComponentManager.ActivityComponentBuilderEntryPoint, GeneratedComponent {
  /**
   * Obtained through the application component's lifecycle builder entry point.
   */
  interface Builder extends ActivityRetainedComponentBuilder {
  }
}
