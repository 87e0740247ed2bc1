/*
 * Int codes for loading states. They start at 1, so 0 matches none of them.
 */
package com.obrozo.gradetest.data;

public interface LoadingStatus {
    int LOADING_ERROR = 1;
    int LOADING_START = 2;
    int LOADING_END = 3;
}
