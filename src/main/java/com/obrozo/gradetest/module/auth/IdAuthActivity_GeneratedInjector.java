/*
 * Declares an activity-component entry point whose single method injects dependencies into an
 * IdAuthActivity instance.
 */
package com.obrozo.gradetest.module.auth;

@dagger.hilt.codegen.OriginatingElement(
    topLevelClass = IdAuthActivity.class
)
@dagger.hilt.internal.GeneratedEntryPoint
@dagger.hilt.InstallIn(dagger.hilt.android.components.ActivityComponent.class)
public interface IdAuthActivity_GeneratedInjector {
  void injectIdAuthActivity(IdAuthActivity idAuthActivity);
}
