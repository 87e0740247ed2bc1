/*
 * Declares the one method used to inject dependencies into App.
 */
package com.obrozo.gradetest;

public interface App_GeneratedInjector {
  void inject(App app);
}
