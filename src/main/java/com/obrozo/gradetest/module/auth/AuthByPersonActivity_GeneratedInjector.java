package com.obrozo.gradetest.module.auth;

/**
 * The Hilt-generated injector for use in {@link AuthByPersonActivity}.
 */
public interface AuthByPersonActivity_GeneratedInjector {
  /**
   * Hilt_AuthByPersonActivity casts its generated component to this type to inject fields.
   */
  void inject(AuthByPersonActivity activity);
}
