/*
 * Annotation type holding two integer flags, FALSE as 0 and TRUE as 1.
 */
package com.obrozo.gradetest.data;

public @interface BooleanStatus {

    int FALSE = 0;
    int TRUE = 1;

}
