/*
 * Injection entry point; Hilt_AppointmentActivity casts its component to this type before
 * onCreate.
 */
package com.obrozo.gradetest.module.musicbasic;

public interface AppointmentActivity_GeneratedInjector {
  void inject(AppointmentActivity appointmentActivity);
}
