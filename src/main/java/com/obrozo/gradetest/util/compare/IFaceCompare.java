/*
 * Starts a comparison on one Bitmap and releases its pending work.
 */
package com.obrozo.gradetest.util.compare;

import android.graphics.Bitmap;

public interface IFaceCompare {

    void compare(Bitmap bitmap);

    void release();

}
