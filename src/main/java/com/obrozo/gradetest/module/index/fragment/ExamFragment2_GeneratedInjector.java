/*
 * Hilt_ExamFragment2 casts its generated component to this interface to inject an ExamFragment2.
 */
package com.obrozo.gradetest.module.index.fragment;

public interface ExamFragment2_GeneratedInjector {
  void injectFragment(ExamFragment2 fragment);
}
