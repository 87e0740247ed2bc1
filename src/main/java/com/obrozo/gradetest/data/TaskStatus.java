/*
 * Int codes for a task's progress, checked by lint through the Type annotation.
 */
package com.obrozo.gradetest.data;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface TaskStatus {

    /**
     * All three values are listed here; SOURCE retention means the check happens only at compile
     * time.
     */
    @IntDef({UNDO, DONE, EXAM_OVER_UNDO})
    @Retention(RetentionPolicy.SOURCE)
    @interface Type {
    }

    //0-未完成 1-已完成 2-已结束未完成
    /**
     * 要做
     */
    int UNDO = 0;
    /**
     * 要看任务已经看了
     */
    int DONE = 1;
    /**
     * 过期了且未完成
     */
    int EXAM_OVER_UNDO = 2;

}
