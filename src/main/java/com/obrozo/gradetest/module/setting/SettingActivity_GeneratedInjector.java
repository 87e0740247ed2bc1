/*
 * Hilt_SettingActivity casts its component to this type to inject the activity.
 */
package com.obrozo.gradetest.module.setting;

public interface SettingActivity_GeneratedInjector {
  void inject(SettingActivity settingActivity);
}
