/*
 * Contract through which a screen reports its unit count, layout resource, position and loading
 * state.
 */
package com.obrozo.gradetest.util;

public interface UiCallback {
    int getUnitCount();                                       // 获取单位数量
    int getLayoutId();                                        // 获取布局文件ID
    int getPosition();
    boolean isLoading();                                      // 是否在加载中
}
