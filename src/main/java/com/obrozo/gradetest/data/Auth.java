/*
 * Integer authentication status constants from -1 to 3, plus a source-retained Status annotation
 * that declares no members.
 */
package com.obrozo.gradetest.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Auth {

    int NONE = -1;
    int UN_AUTH = 0;
    int AUTH_SUC = 1;
    int AUTH_FAIL = 2;
    int IN_AUTH = 3;

    @Retention(RetentionPolicy.SOURCE)
    @interface Status {
    }
}
