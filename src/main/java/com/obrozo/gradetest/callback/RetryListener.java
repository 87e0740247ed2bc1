/*
 * Single-method listener invoked on a retry, carrying no arguments.
 */
package com.obrozo.gradetest.callback;

public interface RetryListener {
    void onRetry();
}
