/*
 * Hilt injector contract that fills MineFragment's injected members.
 */
package com.obrozo.gradetest.module.index.fragment;

public interface MineFragment_GeneratedInjector {
  void inject(MineFragment mineFragment);
}
