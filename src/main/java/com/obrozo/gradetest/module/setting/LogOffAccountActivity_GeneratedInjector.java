/*
 * Hilt_LogOffAccountActivity casts its component to this type to inject the activity.
 */
package com.obrozo.gradetest.module.setting;

public interface LogOffAccountActivity_GeneratedInjector {
  void inject(LogOffAccountActivity logOffAccountActivity);
}
