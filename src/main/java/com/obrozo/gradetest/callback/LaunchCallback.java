/*
 * Single-method listener reporting whether a launch happened, with a text description.
 */
package com.obrozo.gradetest.callback;

public interface LaunchCallback {

    void onLaunchResult(boolean launch, String description);

}
