/*
 * Contract the Hilt base class calls to inject ActivityRecordComplete.
 */
package com.obrozo.gradetest.module.recordcomplete;

public interface ActivityRecordComplete_GeneratedInjector {
  void inject(ActivityRecordComplete activityRecordComplete);
}
