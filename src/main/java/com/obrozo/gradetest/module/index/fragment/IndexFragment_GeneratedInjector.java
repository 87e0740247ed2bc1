/*
 * Hilt injector contract that fills IndexFragment's injected members.
 */
package com.obrozo.gradetest.module.index.fragment;

public interface IndexFragment_GeneratedInjector {
  void inject(IndexFragment indexFragment);
}
