/*
 * Injection hook that Hilt_EnrollFragment casts its component to when it injects an
 * EnrollFragment.
 */
package com.obrozo.gradetest.module.musicbasic.fragment;

public interface EnrollFragment_GeneratedInjector {
    void inject(EnrollFragment enrollFragment);
}
