/*
 * Injection entry point that Hilt_ConfirmTunesActivity casts its component to.
 */
package com.obrozo.gradetest.module.pretask;

public interface ConfirmTunesActivity_GeneratedInjector {
    void inject(ConfirmTunesActivity ConfirmTunesActivity);
}
