/*
 * Single-method listener that delivers one string result to its implementer.
 */
package com.obrozo.gradetest.callback;

public interface StringCallback {

    void onResult(String result);

}
