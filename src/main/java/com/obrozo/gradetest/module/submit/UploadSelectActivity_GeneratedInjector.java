/*
 * Declares the entry point that injects dependencies into an UploadSelectActivity.
 */
package com.obrozo.gradetest.module.submit;

/**
 * <p>用于把{@link com.obrozo.gradetest.module.submit.UploadSelectActivity}注入</p>
 */
public interface UploadSelectActivity_GeneratedInjector {
    void inject(UploadSelectActivity uploadSelectActivity);
}
