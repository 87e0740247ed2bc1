/*
 * Source-retained annotation grouping two int constants, WAIT as 0 and ING as 1.
 */
package com.obrozo.gradetest.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface EnrollStatus {
    int WAIT = 0;
    int ING = 1;
}
