/*
 * Single-method listener receiving one integer height increment as the result of a screen
 * adaptation.
 */
package com.obrozo.gradetest.callback;

public interface SpecialScreenAdapterCallback {

    void onAdapterResult(int heightIncrement);

}
