/*
 * Int codes for four business actions, plus a Type annotation kept only in source and dropped at
 * compile time.
 */
package com.obrozo.gradetest.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IndexBizType {
    int CHARGE = 0;
    int PRINT_TICKET = 1;
    int UPLOAD_VIDEO = 2;
    int QUERY_RESULT = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
