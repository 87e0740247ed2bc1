/*
 * Declares the inject method that Hilt_IndexActivity casts its generated component to.
 */
package com.obrozo.gradetest.module.index.activity;

public interface IndexActivity_GeneratedInjector {
    void inject(IndexActivity unsafeCasted);
}
