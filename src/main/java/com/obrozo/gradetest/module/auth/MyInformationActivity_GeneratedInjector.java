/*
 * Declares the one method that injects dependencies into a MyInformationActivity.
 */
package com.obrozo.gradetest.module.auth;

public interface MyInformationActivity_GeneratedInjector {
    void inject(MyInformationActivity activity);
}
