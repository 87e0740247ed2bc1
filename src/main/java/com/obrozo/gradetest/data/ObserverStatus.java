/*
 * Three states with no attached data: Subscribe, Success and Error.
 */
package com.obrozo.gradetest.data;

public enum ObserverStatus {
    Subscribe, Success, Error
}
