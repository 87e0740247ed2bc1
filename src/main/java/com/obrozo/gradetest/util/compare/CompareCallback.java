/*
 * Receives a comparison's end: onTimeout after the timer, onResult otherwise.
 */
package com.obrozo.gradetest.util.compare;

import com.obrozo.gradetest.data.FaceCompareResult;

public interface CompareCallback {
    void onTimeout();
    void onResult(FaceCompareResult result);
}
