/*
 * Login mode codes PWD = 0 and CODE = 1, plus a Type annotation kept only in source.
 */
package com.obrozo.gradetest.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface LoginType {
    int PWD = 0;
    int CODE = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
